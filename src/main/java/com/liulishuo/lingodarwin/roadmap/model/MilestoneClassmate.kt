package com.liulishuo.lingodarwin.roadmap.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable
import java.util.ArrayList

/**
 * 一个里程碑下的所有同学的id和名称等数据
 */
data class MilestoneClassmate(var id: String, var classmates: ArrayList<ClassmateModel>) : DWRetrofitable
