package com.bun.miitmdid.interfaces;

/** Stand-in for the MSA device-id SDK's listener: receives whether ids are supported, and the ids. */
public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
