package shared.livedata.state

import androidx.lifecycle.MutableLiveData
import com.ralmetia.ui.util.LiveDataUtils

/** Whether the stored borrower context was found valid; empty until it has been checked. */
fun validBorrowerContextLiveData(): MutableLiveData<Boolean> = LiveDataUtils.newLiveData()
