/*
 * One carried quantity of an ADR entry, with the Adr looked up for it and the points
 * Globals.get1136Points derives from both. A creation time in milliseconds decides the ordering.
 */
package com.eltanix.adrtool2017.models;

import android.os.Build;

import com.eltanix.adrtool2017.commons.Globals;
import com.eltanix.adrtool2017.database.DatabaseHelper;

import java.util.Date;

public class Transport implements Comparable<Transport>{

    private int adrId;
    private float quantity;
    private Adr adr;
    /**
     * Stays 0 when no Adr is found for adrId at construction.
     */
    private float points;
    private long timestamp;

    public int getAdrId() {
        return adrId ;
    }

    public float getQuantity() {
        return quantity;
    }

    public float getPoints() {
        return points;
    }

    public long getTimestamp(){
        return timestamp;
    }

    public Adr getAdr(){
        return adr;
    }

    public Transport(int adrId, float quantity){
        // Stamps the transport with the current time.
        this(adrId, quantity, new Date());
    }

    public Transport(int adrId, float quantity, Date date){
        this.adrId = adrId;
        this.quantity = quantity;
        this.adr = DatabaseHelper.getByAdrId(adrId);
        // When the lookup gives null, points keep their default 0.
        if(adr != null){
            this.points = Globals.get1136Points(adr, quantity);
        }
        timestamp = date.getTime();
    }

    /**
     * Recomputes points with the Adr found at construction; adrId, adr and timestamp do not
     * change.
     */
    public void recalculatePoints(float quantity){
        this.quantity = quantity;
        this.points = Globals.get1136Points(this.adr, quantity);
    }

    @Override
    public int compareTo(Transport transport) {
        // Both branches give -1, 0 or 1, e.g. 100 against 200 gives -1, so an ascending sort puts
        // older transports first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return Long.compare(timestamp, transport.timestamp);
        }
        else {
            return (timestamp < transport.timestamp ? -1 :
                    (timestamp == transport.timestamp ? 0 : 1));
        }
    }
}
