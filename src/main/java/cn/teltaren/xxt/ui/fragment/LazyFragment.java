/*
 * Base for fragments that react to the user-visible hint, routing setUserVisibleHint to lazyData
 * or onVisibleChange through a one-shot flag.
 */
package cn.teltaren.xxt.ui.fragment;

import cn.teltaren.ssp.util.log.LogUtil;
import cn.teltaren.xxt.ui.XXTBaseFragment;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class LazyFragment extends XXTBaseFragment {
    private static final String TAG = "LazyFragment";
    /**
     * 标志位，标志已经初始化完成
     */
    private AtomicBoolean isFirst=new AtomicBoolean();

    /**
     * compareAndSet runs first and flips the flag on the very first call whatever the visibility,
     * so lazyData runs only if that first call is visible; e.g. hints false then true both go to
     * onVisibleChange.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        /**
         * 判断原始状态是否已经初始化过了，就可以控制可见的时候回调
         * onVisibleChange（）方法
         */
        if (isFirst.compareAndSet(false, true) && isVisibleToUser) {
            //懒加载，只有第一次可见的时候才会回调该方法
            lazyData(isVisibleToUser);
        }else{
            /**
             * 可见状态变化时回调
             */
            onVisibleChange(isVisibleToUser);
        }
    }

    /**
     * 可见和不可见的回调函数
     *
     * @param isVisible true可见 - false不可见
     */
    protected void onVisibleChange(boolean isVisible) {
        LogUtil.showLog("[app]","Fragment的状态是否可见:"+String.valueOf(isVisible));
    }

    /**
     * 懒加载需要子类重写实现的方法
     * @param isVisible true可见 - false不可见
     */
    protected abstract void lazyData(boolean isVisible);
}
