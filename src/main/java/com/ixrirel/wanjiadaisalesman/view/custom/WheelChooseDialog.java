/*
 * Shows a dialog with one scrolling wheel of strings, loaded from a string-array resource, and
 * passes the chosen entry to a listener set by the caller. onCreate inflates the layout and
 * applies screen adaptation to its root. initView then wires the cancel and confirm buttons and
 * looks up the wheel through initWheel. Only after that does initData load the array and attach
 * the adapter. Only the three-argument constructor supplies the array resource id, and a choice is
 * passed on only if setListener was called before confirm is tapped.
 */
package com.ixrirel.wanjiadaisalesman.view.custom;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrirel.wanjiadaisalesman.R;
import com.ixrirel.wanjiadaisalesman.view.adapter.WheelBankAdapter;
import com.ixrirel.wanjiadaisalesman.view.open.kankan.wheel.widget.OnWheelChangedListener;
import com.ixrirel.wanjiadaisalesman.view.open.kankan.wheel.widget.OnWheelScrollListener;
import com.ixrirel.wanjiadaisalesman.view.open.kankan.wheel.widget.WheelView;
import com.ixrirel.wjdsalesmanmodel.base.spec.screen.ScreenAdaptationS;

public class WheelChooseDialog extends AlertDialog{

    private WheelBankAdapter adapter;
    private String bankNames[] ;
    private WheelView bankWheel;

    private WheelDialogListener listener ;
    /**
     * Id passed back unchanged in refreshPriorityUI so one listener can tell several dialogs
     * apart; it stays -1 until setListener is called.
     */
    private int diaglogId = -1;

    /**
     * String-array resource id read in initData; only the three-argument constructor sets it, and
     * the other two leave it at 0.
     */
    private int arrayId;

    public WheelChooseDialog(Context context) {
        super(context);
    }

    public WheelChooseDialog(Context context,int theme,int arrayId) {
        super(context, theme);
        this.arrayId = arrayId;
    }

    public WheelChooseDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_bank_choose_dialog);

        LinearLayout llContent = (LinearLayout) findViewById(R.id.layout_main);

        // Screen adaptation is applied to the root and then to its subviews before any child view
        // is looked up or wired.
        ScreenAdaptationS.resetwidthAndHeight(llContent);
        ScreenAdaptationS.subViewAdaption(llContent);

        initView(llContent);

        // initData must come after initView because it uses bankWheel, which initWheel assigns; in
        // the other order the wheel would still be null.
        initData();
    }

    private void initData(){
        // Kept as a field so the confirm handler can map the wheel's current index back to its
        // string.
        bankNames = getContext().getResources().getStringArray(arrayId);
        adapter  = new WheelBankAdapter(getContext(),bankNames);
        bankWheel.setViewAdapter(adapter);
        // The wheel starts at index 0, so confirming without scrolling returns the first array
        // entry with pos 0.
        bankWheel.setCurrentItem(0);
        bankWheel.setVisibleItems(5);
        bankWheel.setItemGravityLeft(true);
        bankWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {

            }
        });
        bankWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
                scrolling = true;
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                scrolling = false;

            }
        });
    }

    private void initView(LinearLayout llContent){
        TextView  tvCancle = (TextView) llContent.findViewById(R.id.tv_cancle);
        TextView  tvConfirm = (TextView) llContent.findViewById(R.id.tv_confirm);
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WheelChooseDialog.this.cancel();
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is cancelled before the listener runs; the fields stay readable, so
                // the lookup below still works.
                WheelChooseDialog.this.cancel();
                if (listener != null){
                    // The current wheel index indexes straight into bankNames: with entries
                    // {"A","B","C"} and the wheel on 2, the listener gets ("C", diaglogId, 2).
                    String name = bankNames[bankWheel.getCurrentItem()];
                    listener.refreshPriorityUI(name, diaglogId,bankWheel.getCurrentItem());
                }
            }
        });
        // Called here so bankWheel is assigned before onCreate reaches initData.
        initWheel(llContent);
    }

    private void initWheel(LinearLayout llContent){
        bankWheel = (WheelView) llContent.findViewById(R.id.wheel);
        bankWheel.setVisibleItems(5);
        bankWheel.setWheelBackground(R.drawable.wheel_bg);
        bankWheel.setWheelForeground(R.drawable.wheel_val);
        bankWheel.setShadowColor(0,0,0);
    }


    private boolean scrolling = false;

    @Override
    protected void onStart() {
        super.onStart();
    }

    public WheelDialogListener getListener() {
        return listener;
    }

    /**
     * Stores the callback together with the id echoed back in refreshPriorityUI; a later call
     * replaces both.
     */
    public void setListener(WheelDialogListener listener,int dialogId) {
        this.listener = listener;
        this.diaglogId  = dialogId;
    }

    public interface WheelDialogListener{
        /**
         * sel is the chosen string, dialogId is the value given to setListener, and pos is the
         * wheel index of sel.
         */
        void refreshPriorityUI(String sel,int dialogId,int pos);
    }
}
