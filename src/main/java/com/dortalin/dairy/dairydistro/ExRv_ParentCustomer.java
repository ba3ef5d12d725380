package com.dortalin.dairy.dairydistro;

/**
 * A customer heading in ToDeliverActivity's grouped list; the screen only declares a list of it.
 */
public class ExRv_ParentCustomer {
}
