// Stands in for the Kotlin Android Extensions synthetic views of layout activity_my_wallet.
package kotlinx.android.synthetic.main.activity_my_wallet

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.galmeto.moudule.user.R

/**
 * Each access runs findViewById again, where the plugin's synthetic properties cached each view
 * per activity.
 */
val Activity.clCoin: ConstraintLayout get() = findViewById(R.id.clCoin)
val Activity.clPearl: ConstraintLayout get() = findViewById(R.id.clPearl)
val Activity.clScore: ConstraintLayout get() = findViewById(R.id.clScore)
val Activity.ivExchange: ImageView get() = findViewById(R.id.ivExchange)
val Activity.tvDiamondNum: TextView get() = findViewById(R.id.tvDiamondNum)
val Activity.tvGoldCoinNum: TextView get() = findViewById(R.id.tvGoldCoinNum)
val Activity.tvMyPointDetails: TextView get() = findViewById(R.id.tvMyPointDetails)
val Activity.tvPointsNum: TextView get() = findViewById(R.id.tvPointsNum)
val Activity.tvZhenzhuNum: TextView get() = findViewById(R.id.tvZhenzhuNum)
