/*
 * Contract for reading, deleting and saving whole lists of ADbean records.
 */
package com.pelvodex.lockscreen.api;

import com.pelvodex.lockscreen.vo.ADbean;

import java.util.List;

public interface AdStore {

    List<ADbean> findAll();

    boolean deleteAll(List<ADbean> entities);

    boolean saveAll(List<ADbean> entities);

}
