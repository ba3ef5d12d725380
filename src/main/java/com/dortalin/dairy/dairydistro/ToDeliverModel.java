package com.dortalin.dairy.dairydistro;

/**
 * One row of Adapter_ToDeliver: the customer, the product and its quantity, kept as the row's tag.
 */
public class ToDeliverModel {
    /**
     * All three are kept exactly as given, quantity too; nothing is checked or parsed.
     */
    String customerName, productName, quantity;

    public ToDeliverModel(String customerName, String productName, String quantity) {
        this.customerName = customerName;
        this.productName = productName;
        this.quantity = quantity;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getProductName() {
        return productName;
    }

    public String getQuantity() {
        return quantity;
    }
}
