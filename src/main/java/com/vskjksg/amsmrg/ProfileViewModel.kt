/*
 * Empty ViewModel subclass that holds no state and defines nothing.
 */
package com.vskjksg.amsmrg

import androidx.lifecycle.ViewModel

class ProfileViewModel : ViewModel()
