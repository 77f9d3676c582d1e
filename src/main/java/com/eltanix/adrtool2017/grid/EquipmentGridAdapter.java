/*
 * Binds equipment items into grid cells showing each item's name and icon, reusing recycled cells
 * through a holder kept in the view tag.
 */
package com.eltanix.adrtool2017.grid;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltanix.adrtool2017.R;
import com.eltanix.adrtool2017.models.Equipment;

import java.util.List;

public class EquipmentGridAdapter extends ArrayAdapter<Equipment> {
	private final Activity context;
	private final List<Equipment> list;

	public EquipmentGridAdapter(Activity context, List<Equipment> list) {
		super(context, R.layout.equipment_grid_item, list);
		this.context = context;
		this.list = list;
	}

	@NonNull
	@Override
	public View getView(int position, View view, @NonNull ViewGroup parent) {
		View rowView = view;
		ViewHolder viewHolder=new ViewHolder();
		// A new layout is inflated only when no recycled view is given; its looked-up child views
		// are cached in the tag.
		if (rowView == null) {
			rowView = context.getLayoutInflater().inflate(R.layout.equipment_grid_item, null);
			viewHolder.name=rowView.findViewById(R.id.gridItemName);
			viewHolder.equipment=rowView.findViewById(R.id.gridItemImage);
			rowView.setTag(viewHolder);
		}
		// Always read from the tag, so a recycled view reuses the holder built when it was first
		// inflated and the new holder above is discarded.
		viewHolder=(ViewHolder)rowView.getTag();
		viewHolder.name.setText(list.get(position).getEquipmentName());
		viewHolder.equipment.setImageDrawable(list.get(position).getEquipmentIconDrawable());


		return rowView;
	}


	static class ViewHolder {
		protected TextView name;
		private ImageView equipment;
	}



}
