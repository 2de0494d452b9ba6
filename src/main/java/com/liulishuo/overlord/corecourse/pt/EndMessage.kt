/*
 * Message that pairs the placement test result model with the next action model.
 */
package com.liulishuo.overlord.corecourse.pt

import com.liulishuo.overlord.corecourse.model.PTNextActionEntityModel
import com.liulishuo.overlord.corecourse.model.PTResultEntityModel

data class EndMessage(val result: PTResultEntityModel,
                      val nextAction: PTNextActionEntityModel) : Message2()
