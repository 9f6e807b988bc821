// Stands in for MoEngage core's LocalRepositoryImpl (not served; R8 name ro.i_2): only its type is checked where its log texts are built.
package ro

class i_2
