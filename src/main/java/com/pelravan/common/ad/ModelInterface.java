/*
 * Contract for a model that scores data of type T as a float after init loads it from a directory.
 */
package com.pelravan.common.ad;

import java.util.List;

public interface ModelInterface<T> {
  // Return true if init done.
  public boolean init(String modelDir) throws Exception;
  
  public float evaluate(T dataSet);
  
  public List<String> getFeatures();
  
  public List<EnumFeature> getFeatureEnums();

  public int getModelId();
  
  public void setModelId(int modelId);
}
