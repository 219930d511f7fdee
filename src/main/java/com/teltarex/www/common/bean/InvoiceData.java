package com.teltarex.www.common.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Invoice screen data: the invoice being edited and the companies used on earlier invoices.
 */
public class InvoiceData extends Data {

    @SerializedName("invoice")
    private Invoice invoice;
    @SerializedName("invoices")
    private List<Invoice> invoices;

    public Invoice getInvoice() {
        return invoice;
    }

    public List<Invoice> getInvoices() {
        return invoices;
    }
}
