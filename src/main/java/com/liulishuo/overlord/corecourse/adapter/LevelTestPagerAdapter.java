/*
 * Pages through level test results with one fragment per SparseArray entry. A passed result shows
 * a CertificateFragment with its score, seq and creation time. Any other entry, including a null
 * value, shows a LevelCertificateFragment for that entry's key.
 */
package com.liulishuo.overlord.corecourse.adapter;

import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.liulishuo.overlord.corecourse.fragment.CertificateFragment;
import com.liulishuo.overlord.corecourse.fragment.LevelCertificateFragment;
import com.liulishuo.overlord.corecourse.model.LevelTestResultModel;

public class LevelTestPagerAdapter extends FragmentPagerAdapter
{
  private SparseArray<LevelTestResultModel> levelResults;
  
  public LevelTestPagerAdapter(FragmentManager paramFragmentManager)
  {
    super(paramFragmentManager);
  }
  
  public int getCount()
  {
    // With no results set, the pager has zero pages and getItem returns null.
    if (this.levelResults != null) {
      return this.levelResults.size();
    }
    return 0;
  }
  
  public Fragment getItem(int paramInt)
  {
    if (this.levelResults != null)
    {
      // The position indexes the array in ascending key order, so keys 2 and 5 become pages 0 and
      // 1.
      int i = this.levelResults.keyAt(paramInt);
      LevelTestResultModel localLevelTestResultModel = (LevelTestResultModel)this.levelResults.valueAt(paramInt);
      if ((localLevelTestResultModel != null) && (localLevelTestResultModel.isPassed())) {
        return CertificateFragment.newInstance(localLevelTestResultModel.getScore(), localLevelTestResultModel.getSeq(), localLevelTestResultModel.getCreatedAt(), false);
      }
      return LevelCertificateFragment.create(i);
    }
    return null;
  }
  
  public void setLevelResults(SparseArray<LevelTestResultModel> paramSparseArray)
  {
    // This setter does not notify the pager, so set the results before attaching the adapter or
    // notify it afterwards.
    this.levelResults = paramSparseArray;
  }
}
