/*
 * Unchecked exception that keeps a reference to the fragment it concerns.
 */
package app.fragment

import androidx.fragment.app.Fragment

class FragmentException(val fragment: Fragment, message: String) :
    RuntimeException(message)
