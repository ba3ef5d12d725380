/*
 * Lists customers by name. Tapping a row starts CustomerOrderActivity with that row's customer id
 * and name as the "CustId" and "CustName" extras. Names and ids come from two parallel lists
 * indexed by position, and the row count follows the id list.
 */
package com.dortalin.dairy.dairydistro;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;

public class Adapter_ToDeliverCustomer extends RecyclerView.Adapter<Adapter_ToDeliverCustomer.MyViewHolder> {

    Context context;
    ArrayList alCustomerName;
    /**
     * Static, so it is shared by every instance of this adapter, and each new adapter replaces it
     * through the constructor.
     */
    static ArrayList alCustomerId;
    TextView ProductListTV,EditQuantityTv,ProductListTv;
    TextView tvCustName,tvactualCustName;
    Button SetDeliveryButton;

    /**
     * Both lists are kept by reference and must be index-aligned, so the id and name at one
     * position belong to the same customer.
     */
    public Adapter_ToDeliverCustomer(Context context, ArrayList _alCustomerId, ArrayList _alCustomerName){

        this.context = context;
        this.alCustomerName = _alCustomerName;
        this.alCustomerId = _alCustomerId;


    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View item = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.single_to_deliver_customer, viewGroup, false);

        return new MyViewHolder(item);

    }

    public void onBindViewHolder(MyViewHolder myViewHolder, final int position) {
        Context context = myViewHolder.itemView.getContext();

        tvactualCustName = myViewHolder.tvactualCustName;

        // If the name list has no entry at this position, the exception is only logged and the
        // name view is left as it was.
        try{
            tvactualCustName.setText(alCustomerName.get(position).toString());
        }catch(Exception e){
            Log.e("No Data","Exception as no data available");
        }

        ProductListTv = myViewHolder.ProductListTV;

        // Set on each bind with the final position, so the intent carries the id and name at the
        // index last bound to this row.
        myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent edit = new Intent(view.getContext(), CustomerOrderActivity.class);

                edit.putExtra("CustId", alCustomerId.get(position).toString());
                edit.putExtra("CustName", alCustomerName.get(position).toString());

                view.getContext().startActivity(edit);

            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count comes from the static id list, as set by the newest adapter instance.
        return alCustomerId.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tvCustName,tvactualCustName,ProductListTV,QuantityTv;
        Button SetDeliveryButton;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            tvCustName = (TextView) itemView.findViewById(R.id.CustNameTV_id);
            tvactualCustName = (TextView) itemView.findViewById(R.id.CustNameview_id);
            SetDeliveryButton = (Button) itemView.findViewById(R.id.setdeliverybutton_id);
            QuantityTv = (TextView) itemView.findViewById(R.id.quantityproductview_id);
        }

    }
}
