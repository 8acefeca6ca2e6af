package com.jalsalio.kumkummandir.model;

/**
 * Body of the donation save and transaction update calls. No caller reads a member yet.
 */
public class SaveDonationModel {
}
