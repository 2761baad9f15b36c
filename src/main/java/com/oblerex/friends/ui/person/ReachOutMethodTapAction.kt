/*
 * Adapter that hands a tapped reach-out method to the view model wherever a (ReachOutMethod) ->
 * Unit is expected.
 */
package com.oblerex.friends.ui.person

import com.oblerex.friends.data.reachout.ReachOutMethod

/** Forwards a tapped reach-out method to the view model. */
internal class ReachOutMethodTapAction(private val viewModel: PersonDetailViewModel) : (ReachOutMethod) -> Unit {
    override fun invoke(method: ReachOutMethod) {
        viewModel.reachOutVia(method)
    }
}
