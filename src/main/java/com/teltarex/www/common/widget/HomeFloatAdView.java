/*
 * Animates a floating image view sideways: startAnimOut slides it right by its width plus 100
 * pixels with a view animation that stays at its end position, and startAnimIn slides it back from
 * one width to the right with a property animator. Sizes come from the latest measure pass, so
 * both methods depend on the view having been measured. Two flags track the slide-in: flag2 blocks
 * repeat runs once one has started, and flag is cleared when it ends and exposed through getFlag.
 */
package com.teltarex.www.common.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.Scroller;

public class HomeFloatAdView extends ImageView{

    private int mWidth;
    private int mHeight;
    private int mParentWidth;
    private int mParentHight;
    private int x,y;
    private Scroller mScroller;
    private int lastX,lastY;
    private boolean flag=false;
    private boolean flag2=false;
    public HomeFloatAdView(Context context)
    {
        this(context,null);
    }
    public HomeFloatAdView(Context context, @Nullable AttributeSet attrs)
    {
        this(context,attrs,0);
    }


    public HomeFloatAdView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context)
    {
        mScroller=new Scroller(context,null,true);

    }


    public boolean getFlag(){
        return flag;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        x=(int)getX();
        y=(int)getY();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mWidth=getMeasuredWidth();
        mHeight=getMeasuredHeight();
        // The parent's width and height come from its last layout, so they are 0 while the parent
        // has not been laid out yet.
        ViewGroup vg=(ViewGroup)getParent();
        if (vg!=null){
            mParentWidth=vg.getWidth();
            mParentHight=vg.getHeight();
        }
    }


    public void startAnimOut(){
        // Moves from 0 to mWidth + 100 along x, so a 200-pixel-wide view ends 300 pixels right of
        // its spot.
        TranslateAnimation translateAnimation=new TranslateAnimation(0,mWidth + 100,0,0);
        translateAnimation.setDuration(300);
        AnimationSet animationSet=new AnimationSet(true);
        animationSet.addAnimation(translateAnimation);
        animationSet.setFillAfter(true); //停止气泡，动画消失，如果不加，动画会回到原地
        startAnimation(animationSet);
    }

    public void startAnimIn(){
        // flag2 is set in onAnimationStart and not cleared in this class, so calls made after the
        // first run has started do nothing.
        if (!flag2){

            final ObjectAnimator translate= ObjectAnimator.ofFloat(this,"translationX",mWidth,0);
            translate.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {

                }
            });
            final ObjectAnimator alpha=ObjectAnimator.ofFloat(this,"alpha",0,1);
            final AnimatorSet animatorSet=new AnimatorSet();
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    flag=false;
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    flag2=true;
                }
            });
            // The set's duration applies to its child, so the translate lasts 1000 ms.
            animatorSet.setDuration(1000);
            animatorSet.play(translate);
            animatorSet.start();
        }


    }




}
