// Stands in for MoEngage core's DeviceAddHandler (not served; R8 name qn.d_2): only its type is checked where its log texts are built.
package qn

class d_2
