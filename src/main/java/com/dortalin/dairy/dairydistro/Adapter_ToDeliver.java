/*
 * Lists deliveries, one row per entry of three parallel lists holding customer name, product and
 * quantity. Each bind writes the three values into the row and tags the row view with a
 * ToDeliverModel built from them. The click listener is attached once when the holder is made. It
 * reads that tag back and shows the order in a toast.
 */
package com.dortalin.dairy.dairydistro;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class Adapter_ToDeliver extends RecyclerView.Adapter<Adapter_ToDeliver.MyViewHolder> {

    Context context;
    ArrayList CustomerName,ProductList,quantity;
    TextView ProductListTV,EditQuantityTv,ProductListTv;
    TextView tvCustName,tvactualCustName;
    Button SetDeliveryButton;

    /**
     * Keeps the three lists by reference. Entries at the same index describe one order.
     */
    public Adapter_ToDeliver(Context context, ArrayList _alCustomerName, ArrayList _alProductList,ArrayList _alquantity){

        this.context = context;
        this.CustomerName = _alCustomerName;
        this.ProductList = _alProductList;
        this.quantity = _alquantity;

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View item = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.single_to_deliver, viewGroup, false);

        return new MyViewHolder(item);

    }

    public void onBindViewHolder(MyViewHolder myViewHolder, int i) {

        System.out.println("Customer List" + CustomerName.toString());
        Context context = myViewHolder.itemView.getContext();

        // Each bind repoints the shared view fields at this holder's views before setting their
        // text.
        tvactualCustName = myViewHolder.tvactualCustName;
        tvactualCustName.setText(CustomerName.get(i).toString());

        ProductListTv = myViewHolder.ProductListTV;
        ProductListTv.setText(ProductList.get(i).toString());

        EditQuantityTv = myViewHolder.QuantityTv;
        EditQuantityTv.setText(quantity.get(i).toString());

        // The row's order, read back by the click handler
        myViewHolder.itemView.setTag(new ToDeliverModel(CustomerName.get(i).toString(),
                ProductList.get(i).toString(), quantity.get(i).toString()));

        Log.e("In ", "Adapter_ToDeliver class");
    }

    @Override
    public int getItemCount() {
        // Counts rows by the product list, so the customer and quantity lists must be at least as
        // long.
        return ProductList.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tvCustName,tvactualCustName,QuantityTv;
        Button SetDeliveryButton;
        TextView ProductListTV;

        /**
         * The listener is attached here, once per holder, rather than on every bind. It still
         * shows the right order because each bind replaces the tag it reads.
         */
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            tvCustName = (TextView) itemView.findViewById(R.id.CustNameTV_id);
            tvactualCustName = (TextView) itemView.findViewById(R.id.CustNameview_id);
            SetDeliveryButton = (Button) itemView.findViewById(R.id.setdeliverybutton_id);
            ProductListTV = (TextView) itemView.findViewById(R.id.productNameview_id);
            QuantityTv = (TextView) itemView.findViewById(R.id.quantityproductview_id);

            // show the order held in the item's tag
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tag is the row's ToDeliverModel, set in onBindViewHolder.
                    ToDeliverModel order = (ToDeliverModel) view.getTag();
                    // The three values are joined with no separator, so customer "A", product
                    // "Milk" and quantity "2" show as "AMilk2".
                    Toast.makeText(view.getContext(),
                            order.getCustomerName() + order.getProductName()
                                    + order.getQuantity(), Toast.LENGTH_SHORT).show();
                }
            });
        }

    }
}
