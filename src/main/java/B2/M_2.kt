package B2

import com.ixvalia.app.common.data.KeyValue
import kotlinx.coroutines.flow.Flow

typealias M_2 = Flow<KeyValue?>
