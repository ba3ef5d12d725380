package com.dortalin.dairy.dairydistro;

/**
 * A customer of Adapter_MyCustomer's list; the adapter only declares a field of it.
 */
public class MyCustomerModel {
}
