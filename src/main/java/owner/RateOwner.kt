/*
 * Holds the Activity given at construction as a read-only property.
 */
package owner

import android.app.Activity

class RateOwner(val activity: Activity)
