/*
 * Binds delivered-order rows in a RecyclerView from five parallel lists supplied by the caller,
 * one list per displayed column. The constructor keeps the lists, onCreateViewHolder inflates
 * single_delivered and caches its five text views in MyViewHolder, and onBindViewHolder fills them
 * from the entries at the row's position. The row count comes from the order-id list, so every
 * other list must be at least as long.
 */
package com.dortalin.dairy.dairydistro;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import java.util.ArrayList;

public class Adapter_Delivered extends RecyclerView.Adapter<Adapter_Delivered.MyViewHolder>

        implements DatePicker.OnDateChangedListener {
    /**
     * The text-view fields point only at the views of the row bound most recently, because each
     * bind overwrites them with the current holder's views.
     */
    Context context;
    TextView tvContact;
    TextView tvCustName;
    TextView tvOrderId;
    TextView tvProdName;
    TextView tvQuantity;
    /**
     * The lists are stored by reference, not copied, so edits the caller makes to them are shown
     * on the next bind of the affected rows.
     */
    ArrayList alOrderId;
    ArrayList alCustName;
    ArrayList alContact;
    ArrayList alProdName;
    ArrayList alQuantity;

    public Adapter_Delivered(Context context, ArrayList _alOrderId, ArrayList _alCustName, ArrayList _alContact, ArrayList _prod_name,ArrayList _quant) {
        this.context = context;
        this.alOrderId = _alOrderId;
        this.alCustName = _alCustName;
        this.alContact = _alContact;
        this.alProdName = _prod_name;
        this.alQuantity = _quant;
    }

    public Adapter_Delivered.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_delivered, parent, false);
        Adapter_Delivered.MyViewHolder holder = new Adapter_Delivered.MyViewHolder(view);
        return holder;
    }

    /**
     * Each entry is shown through toString(), so a null entry throws NullPointerException, and a
     * position beyond any list's size throws IndexOutOfBoundsException.
     */
    public void onBindViewHolder(final Adapter_Delivered.MyViewHolder holder, final int position) {
        final Context context = holder.itemView.getContext();

        this.tvCustName = holder.tvCustName;
        this.tvCustName.setText(this.alCustName.get(position).toString());
        this.tvOrderId = holder.tvOrderId;
        this.tvOrderId.setText(this.alOrderId.get(position).toString());
        this.tvProdName = holder.tvProdName;

        Log.e("Prod Name","is : "+this.alProdName.get(position).toString());

        this.tvProdName.setText(this.alProdName.get(position).toString());
        this.tvQuantity = holder.tvQuantity;
        this.tvQuantity.setText(this.alQuantity.get(position).toString());
        this.tvContact = holder.tvContact;
        this.tvContact.setText(this.alContact.get(position).toString());

    }

    @Override
    public int getItemCount() {
        // The order-id list alone sets the row count; an empty list gives no rows.
        return alOrderId.size();
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tvOrderId;
        TextView tvCustName;
        TextView tvProdName;
        TextView tvQuantity;
        TextView tvContact;
        Button UpdateCollectionButton;


        /**
         * Looks up the five text views once per inflated row, so rebinding a recycled row needs no
         * further findViewById calls.
         */
        public MyViewHolder(View itemView) {
            super(itemView);

            this.tvCustName = ((TextView) itemView.findViewById(R.id.tvCustName));
            this.tvOrderId = ((TextView) itemView.findViewById(R.id.tvOrderId));
            this.tvContact = (TextView) itemView.findViewById(R.id.tvContact);
            this.tvProdName = (TextView) itemView.findViewById(R.id.tvProdName);
            this.tvQuantity = (TextView) itemView.findViewById(R.id.tvQuantity);
        }
    }
}
