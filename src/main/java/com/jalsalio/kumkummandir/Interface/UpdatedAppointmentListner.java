/*
 * A callback that passes one boolean; isFalse is an implicitly static final constant.
 */
package com.jalsalio.kumkummandir.Interface;

public interface UpdatedAppointmentListner {
    boolean isFalse = false;
    void onUpdateItem(boolean updated);
}
