/*
 * Storage contract for ADbean records: read all, delete a list, save a list.
 */
package com.pelvodex.lockscreen.service;

import com.pelvodex.lockscreen.vo.ADbean;

import java.util.List;

public interface AdRepository {

    List<ADbean> findAll();

    boolean deleteAll(List<ADbean> entities);

    boolean saveAll(List<ADbean> entities);

}
