/*
 * Shows collection rows of customer name, mobile number and amount paid, each taken from three
 * parallel lists at the row's position.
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

public class Adapter_TodayCollection extends RecyclerView.Adapter<Adapter_TodayCollection.MyViewHolder> {

    Context context;
    ArrayList alCustName,alCustMob,alAmountPaid,alDueToday,alPrevDue,alTotalDues;
    TextView tvCustName, tvCustMob, tvAmountPaid, tvDueToday,tvPrevDue,tvTotalDues;

    /**
     * Only the name, mobile and paid-amount lists are supplied. They are kept by reference and
     * must be index-aligned.
     */
    public Adapter_TodayCollection(Context context, ArrayList alCustname , ArrayList alCustmob, ArrayList alamountPaid){

        this.context = context;
        this.alCustName = alCustname;
        this.alCustMob = alCustmob;
        this.alAmountPaid = alamountPaid;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.single_today_collection, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // Each bind repoints the shared view fields at this holder's views before setting their
        // text.
        tvCustName = holder.tvCustName;
        tvCustName.setText(alCustName.get(position).toString());

        tvCustMob = holder.tvCustMob;
        tvCustMob.setText(alCustMob.get(position).toString());

        tvAmountPaid = holder.tvAmountPaid;
        tvAmountPaid.setText(alAmountPaid.get(position).toString());

        Log.e("In ", "Adapter_ToCollect class");

    }

    @Override
    public int getItemCount() {
        // Counts rows by the amount-paid list, so the name and mobile lists need at least that
        // many entries.
        return alAmountPaid.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tvCustName, tvCustMob, tvAmountPaid, tvDueToday,tvPrevDue,tvTotalDues;

        /**
         * Finds the three views that onBindViewHolder fills, once, when the row is inflated.
         */
        public MyViewHolder(View itemView) {
            super(itemView);

            tvCustName = (TextView) itemView.findViewById(R.id.tvCustName);
            tvCustMob = (TextView) itemView.findViewById(R.id.tvCustMob);
            tvAmountPaid = (TextView) itemView.findViewById(R.id.tvAmountPaid);
        }
    }
}
