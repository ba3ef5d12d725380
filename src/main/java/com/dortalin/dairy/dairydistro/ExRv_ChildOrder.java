package com.dortalin.dairy.dairydistro;

/**
 * One order of a customer in ToDeliverActivity's grouped list; the screen only declares lists of it.
 */
public class ExRv_ChildOrder {
}
