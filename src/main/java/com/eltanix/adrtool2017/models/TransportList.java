/*
 * Holds a serializable transport list made of an id, a name, a display date string and a set of
 * string entries. The two-argument constructor reads the id as epoch milliseconds to build the
 * date string, and resetDateTime later replaces that string with the current time. The no-argument
 * constructor sets id -1, the default name and an empty date.
 */
package com.eltanix.adrtool2017.models;

import com.eltanix.adrtool2017.commons.Utils;

import java.io.Serializable;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import lombok.NonNull;

/**
 * Model class for Transport List
 */
@SuppressWarnings("WeakerAccess")
public class TransportList implements Serializable {
    public static final String LIST_DEFAULT_NAME = "5607762901";
    public static final Long LIST_DEFAULT_ID = (long)-1;

    public void setTransportListName(String transportListName) {
        this.transportListName = transportListName;
    }
    public String getTransportListName() {
        return transportListName;
    }

    private @NonNull Long transportListId;
    private String transportListName;
    private String transportDateString;

    @NonNull
    public Long getTransportListId() {
        return transportListId;
    }
    public Set<String> getTransportSet() { return transportSet; }
    public String getTransportDateString() {
        return transportDateString;
    }

    /**
     * A HashSet keeps one copy of an entry added twice and has no fixed order. The getter returns
     * this set itself, so changes a caller makes alter the list.
     */
    private Set<String> transportSet = new HashSet<>();

    public TransportList() {
        transportListId = LIST_DEFAULT_ID;
        transportListName = LIST_DEFAULT_NAME;
        transportDateString = "";
    }

    public TransportList(Long id, String name) {
        transportListId = id;
        transportDateString = Utils.getDateTimeString(new Date(id));
        transportListName = name;
    }

    public void resetDateTime() {
        transportDateString = Utils.getDateTimeString(new Date());
    }
}
