// Stands in for a MoEngage core internal (not served; R8 name tn.b_2) that holds the text its log lines name in b (the activity's traffic information for Core_AnalyticsHandler onActivityStart()).
package tn

class b_2(@JvmField val b: Any?)
