package androidx.databinding;

/**
 * The app's data binding mapper, which the data binding compiler generates on a device build:
 * DataBindingUtil finds the binding class of a data-binding layout through the module mappers
 * added here.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.iflytek.clst.component_skillup.DataBinderMapperImpl());
    addMapper(new com.iflytek.clst.component_pk.DataBinderMapperImpl());
  }
}
