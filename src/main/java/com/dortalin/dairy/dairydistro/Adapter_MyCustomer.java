/*
 * Shows a customer list in a RecyclerView, one row per index across three parallel lists of names,
 * mobile numbers and addresses. onCreateViewHolder inflates single_my_customer and caches its
 * three text views, and onBindViewHolder writes the toString() of each list's entry at that
 * position into them.
 */
package com.dortalin.dairy.dairydistro;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

public class Adapter_MyCustomer extends RecyclerView.Adapter<Adapter_MyCustomer.MyViewHolder> {
    Context context;
    MyCustomerModel CustomerList;
    ArrayList alCustName;
    ArrayList alCustMob;
    ArrayList alCustAddress;
    /**
     * These hold the views of whichever row was bound last, since every bind reassigns them from
     * the holder.
     */
    TextView tvCustName;
    TextView tvCustMob;
    TextView tvCustAdd;

    public Adapter_MyCustomer(Context context, ArrayList alCustName, ArrayList alCustMob,ArrayList alCustAddress) {
        this.context = context;
        this.alCustName = alCustName;
        this.alCustMob = alCustMob;
        this.alCustAddress = alCustAddress;
    }

    public Adapter_MyCustomer.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_my_customer, parent, false);
        Adapter_MyCustomer.MyViewHolder holder = new Adapter_MyCustomer.MyViewHolder(view);
        return holder;
    }

    /**
     * A null entry in any list throws NullPointerException at toString(), and each list must cover
     * every position up to the item count.
     */
    public void onBindViewHolder(final Adapter_MyCustomer.MyViewHolder holder, final int position) {

        this.tvCustName = holder.tvCustName;
        this.tvCustName.setText(this.alCustName.get(position).toString());

        this.tvCustMob = holder.tvCustMob;
        this.tvCustMob.setText(this.alCustMob.get(position).toString());

        this.tvCustAdd = holder.tvCustAdd;
        this.tvCustAdd.setText(this.alCustAddress.get(position).toString());

        Log.e("In ", "Adapter_ToCollect class");

    }

    @Override
    public int getItemCount() {
        // The count is taken from the address list, so the name and mobile lists must be at least
        // that long or binding throws IndexOutOfBoundsException.
        return alCustAddress.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {


        TextView tvCustName;

        TextView tvCustMob;
        TextView tvCustAdd;

        /**
         * Finds the three text views once when the row is inflated.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            this.tvCustName = ((TextView) itemView.findViewById(R.id.tvCustName));
            this.tvCustMob = ((TextView) itemView.findViewById(R.id.tvCustMob));
            this.tvCustAdd = ((TextView) itemView.findViewById(R.id.tvCustAdd));
        }
    }
}
