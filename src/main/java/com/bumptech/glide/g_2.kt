// Stands for Glide's RequestManager (R8 short name): the lock its connectivity listener takes.
package com.bumptech.glide

class g_2
