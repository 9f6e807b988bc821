// Stands in for the MoEngage core internal (not served; R8 name kn.k_2) with the lateinit onDeviceIdAvailableListener: only its type is checked before the uninitialized-property error.
package kn

class k_2
