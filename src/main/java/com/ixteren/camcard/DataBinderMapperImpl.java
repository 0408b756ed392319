package com.ixteren.camcard;

import android.util.SparseIntArray;

import java.util.ArrayList;
import java.util.List;

import r0.a_2;

public class DataBinderMapperImpl extends a_2 {

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(0);

  public DataBinderMapperImpl() {
  }

  @Override
  public List<a_2> a() {
    ArrayList<a_2> result = new ArrayList<a_2>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }
}
