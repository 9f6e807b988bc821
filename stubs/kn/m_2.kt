// Stands in for MoEngage core's device attribute handler (not served; R8 name kn.m_2): b is its log tag.
package kn

class m_2(@JvmField val b: String)
