// Stands in for MoEngage core's Attribute (not served; R8 name eo.a_2), the attribute handed to trackDeviceAttribute(); only printed.
package eo

class a_2
