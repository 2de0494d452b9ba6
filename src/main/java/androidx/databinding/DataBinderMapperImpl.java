package androidx.databinding;

/**
 * The app's merged data binding mapper, the class DataBindingUtil creates (the data binding compiler
 * generates it in an app): it asks the mappers of the modules whose bindings are in the build, and
 * through them the mappers they depend on.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.liulishuo.lingodarwin.ui.UiDataBinderMapper());
        addMapper(new com.liulishuo.lingodarwin.loginandregister.DataBinderMapperImpl());
        addMapper(new com.liulishuo.plugin.DataBinderMapperImpl());
        addMapper(new com.liulishuo.lingodarwin.order.OrderDataBinderMapper());
        addMapper(new com.liulishuo.lingodarwin.profile.ProfileDataBinderMapper());
        addMapper(new com.liulishuo.lingodarwin.lt.LevelTestDataBinderMapper());
        addMapper(new com.liulishuo.lingodarwin.roadmap.RoadmapDataBinderMapper());
        addMapper(new com.liulishuo.overlord.learning.LearningDataBinderMapper());
        addMapper(new com.liulishuo.lingodarwin.session.SessionDataBinderMapper());
    }
}
