/*
 * Base for wheel adapters whose items show a single text. getItem and getEmptyItem inflate
 * itemResource when given no view to reuse. They then write the subclass's text, or an empty
 * string, into the TextView found by getTextView. Observers are held in a list created on first
 * registration, and subclasses call the notify methods after changing their data so the wheel
 * rebuilds.
 */
package com.ixrirel.wanjiadaisalesman.view.open.kankan.wheel.widget.adapters;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 文字滚轮适配器：每项由itemResource布局生成，文字写到itemTextResource所指的TextView
 * （itemTextResource为0时布局本身就是TextView）
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

	protected Context context;
	protected LayoutInflater inflater;
	protected int itemResource;
	protected int itemTextResource;

	private List<DataSetObserver> datasetObservers;

	protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
		this.context = context;
		this.itemResource = itemResource;
		this.itemTextResource = itemTextResource;
		inflater = LayoutInflater.from(context);
	}

	public void setItemTextResource(int itemTextResource) {
		this.itemTextResource = itemTextResource;
	}

	/**
	 * 第index项的文字
	 */
	protected abstract CharSequence getItemText(int index);

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(itemResource, parent, false);
		}
		getTextView(convertView).setText(getItemText(index));
		return convertView;
	}

	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(itemResource, parent, false);
		}
		getTextView(convertView).setText("");
		return convertView;
	}

	private TextView getTextView(View view) {
		// With itemTextResource 0, the inflated root itself must be a TextView, or the cast fails.
		if (itemTextResource == 0) {
			return (TextView) view;
		}
		return (TextView) view.findViewById(itemTextResource);
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		if (datasetObservers == null) {
			datasetObservers = new ArrayList<DataSetObserver>();
		}
		// Registering the same observer twice adds it twice, so it is notified twice;
		// unregistering removes one entry.
		datasetObservers.add(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		if (datasetObservers != null) {
			datasetObservers.remove(observer);
		}
	}

	/**
	 * 通知观察者数据已改变
	 */
	protected void notifyDataChangedEvent() {
		// If no observer was ever registered, the list is null and notifying does nothing.
		if (datasetObservers != null) {
			for (DataSetObserver observer : datasetObservers) {
				observer.onChanged();
			}
		}
	}

	/**
	 * 通知观察者数据已失效
	 */
	protected void notifyDataInvalidatedEvent() {
		if (datasetObservers != null) {
			for (DataSetObserver observer : datasetObservers) {
				observer.onInvalidated();
			}
		}
	}
}
