// Stands in for MoEngage core's config loader (not served; R8 name w.a_2): b is its log tag.
package w

class a_2(@JvmField val b: String)
