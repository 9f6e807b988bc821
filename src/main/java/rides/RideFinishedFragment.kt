package rides

import androidx.fragment.app.Fragment

/** Screen shown when a ride has finished; its close button ends the hosting activity. */
class RideFinishedFragment : Fragment()
