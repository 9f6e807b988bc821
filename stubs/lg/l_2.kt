// Stands in for MoEngage core's tracked event (not served; R8 name lg.l_2): c is its data point text.
package lg

class l_2(@JvmField val c: String)
