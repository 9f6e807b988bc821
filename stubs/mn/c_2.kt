// Stands in for MoEngage core's AnalyticsHandler (not served; R8 name mn.c_2): only its type is checked where its log texts are built.
package mn

class c_2
