package model

/** State of a payment token after it was added to the device; printed in a DeviceAddResponse. */
interface TokenState
