/*
 * Supplies bank names as text rows for a wheel picker. The base text adapter inflates the item
 * layout and puts each name into its text view.
 */
package com.ixrirel.wanjiadaisalesman.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ixrirel.wanjiadaisalesman.R;
import com.ixrirel.wanjiadaisalesman.view.open.kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

public class WheelBankAdapter extends AbstractWheelTextAdapter {
    // Bank names
    private String[] bankNames;

    private Context mContext;

    public WheelBankAdapter(Context context, String[] bankNames) {
        super(context, R.layout.item_bank_choose_layout, 0);
        // The base adapter writes getItemText's result into this view of each row.
        setItemTextResource(R.id.tv_bank_name);
        this.bankNames = bankNames;
    }

    /**
     * Replacing the array sends no event, so call notifyDataChanged afterwards for the wheel to
     * pick up the new count and names.
     */
    public void setBankNames(String[] bankNames) {
        this.bankNames = bankNames;
    }

    @Override
    public View getItem(int index, View cachedView, ViewGroup parent) {
        View view = super.getItem(index, cachedView, parent);
        return view;
    }

    @Override
    public int getItemsCount() {
        return bankNames.length;
    }

    @Override
    protected CharSequence getItemText(int index) {
        return bankNames[index];
    }

    /**
     * Exposes the base class's data-changed event under this name.
     */
    public void notifyDataChanged() {
        super.notifyDataChangedEvent();
    }

    @Override
    public void notifyDataInvalidatedEvent(){
        super.notifyDataInvalidatedEvent();
    }
}
