// Stand-in for the maker's gson-keep-default library (com.liulishuo.gsonkeepdefault, no file in the tree):
// the interface its generated KeepDefaultHelper_* classes implement.
package com.liulishuo.gsonkeepdefault;

public interface IKeepDefault<T> {
    /** Makes the properties of data keep their default values; returns data. */
    T tryKeepDefault(T originData);
}
