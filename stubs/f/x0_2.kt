// Stands in for the MoEngage core internal (not served; R8 name f.x0_2) that Core_DeviceAddHandler processPendingRequestIfRequired() logs; only printed.
package f

class x0_2
