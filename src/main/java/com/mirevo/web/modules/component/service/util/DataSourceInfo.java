/*
 * Mutable holder for an IDataSourceInfo: a data source name, a query name, a value kept as blName
 * and an integer resource type, each with a getter and a setter that store or return the field
 * without checks.
 */
package com.mirevo.web.modules.component.service.util;

import jet.rptservice.api.IDataSourceInfo;

public class DataSourceInfo implements IDataSourceInfo {
   private String dataSourceName = null;
   private String queryName = null;
   private String blName = null;
   private int dataResourceType = 0;

   /**
    * Assigns all four fields directly; null strings are kept as given, so each getter may return
    * null.
    */
   public DataSourceInfo(String dataSourceName, String queryName, String blName, int dataResourceType) {
      this.dataSourceName = dataSourceName;
      this.dataResourceType = dataResourceType;
      this.queryName = queryName;
      this.blName = blName;
   }

   public String getDataSourceName() {
      return this.dataSourceName;
   }

   public String getQueryName() {
      return this.queryName;
   }

   public String getBLName() {
      return this.blName;
   }

   public int getDataResourceType() {
      return this.dataResourceType;
   }

   public void setBLName(String blName) {
      this.blName = blName;
   }

   public void setDataResourceType(int dataResourceType) {
      this.dataResourceType = dataResourceType;
   }

   public void setDataSourceName(String dataSourceName) {
      this.dataSourceName = dataSourceName;
   }

   public void setQueryName(String queryName) {
      this.queryName = queryName;
   }
}
