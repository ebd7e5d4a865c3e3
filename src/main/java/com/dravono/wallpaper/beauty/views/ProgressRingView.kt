/*
 * Draws a ring stroked with a sweep gradient and spins it while the view is visible. Radii, start
 * angle and colors come from attributes in init, which creates the paint only for a usable ring.
 * onMeasure then fixes the center and builds the gradient around it, and onDraw rotates the canvas
 * by the current angle. A handler advances that angle and redraws in a self-rescheduling chain,
 * which visibility changes and detaching start or stop.
 */
package com.dravono.wallpaper.beauty.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.SweepGradient
import android.os.Handler
import android.os.Message
import android.util.AttributeSet
import android.view.View
import com.dravono.wallpaper.beauty.R

class ProgressRingView : View {

    var centerX: Int = 0
    var centerY: Int = 0
    private var mInnerRadius: Int = 0
    private var mOutRadius: Int = 0
    private var mStartAngle: Int = 0
    private var mSweepAngle = 360
    private var mPaint: Paint? = null
    private var mStartColor: Int = 0
    private var mEndColor: Int = 0
    private var gradient: SweepGradient? = null
    /**
     * Checked on every tick, so a tick that is already being handled after the view is hidden does
     * not schedule the next one.
     */
    private var isVisibility: Boolean = false

    // Rotates the ring step by step while the view is visible
    private val innerHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what == ANIMATOR_MESSAGE && isVisibility) {
                // The modulo keeps the angle in 0..359: at 330 the next tick gives 360 % 360 = 0.
                // At 30 degrees every 50 ms, a full turn takes 12 ticks, about 600 ms.
                mStartAngle = (mStartAngle + INCREASE_DEGREE) % 360
                invalidate()
                sendEmptyMessageDelayed(ANIMATOR_MESSAGE, DELAY_TIME.toLong())
            }
        }
    }

    constructor(context: Context) : super(context) {
        init(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context, attrs)
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // Becoming visible starts the tick chain, once however often it is reported. Hiding drops
        // pending ticks so no redraws run while hidden.
        if (visibility == View.VISIBLE) {
            isVisibility = true
            innerHandler.removeMessages(ANIMATOR_MESSAGE)
            innerHandler.sendEmptyMessageDelayed(ANIMATOR_MESSAGE, DELAY_TIME.toLong())
        } else {
            isVisibility = false
            innerHandler.removeMessages(ANIMATOR_MESSAGE)
        }
    }

    // A detached view ticks no more; attaching it again reports it visible, which restarts the
    // chain.
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        innerHandler.removeMessages(ANIMATOR_MESSAGE)
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        attrs ?: return
        val ringTyped = context.obtainStyledAttributes(attrs, R.styleable.ProcessRingView)
        mInnerRadius = ringTyped.getDimensionPixelOffset(R.styleable.ProcessRingView_ring_inner_radius, 0)
        mOutRadius = ringTyped.getDimensionPixelOffset(R.styleable.ProcessRingView_ring_outer_radius, 0)
        mStartAngle = ringTyped.getInteger(R.styleable.ProcessRingView_ring_start_angle, 0)
        mSweepAngle = ringTyped.getInteger(R.styleable.ProcessRingView_ring_sweep_angle, 360)
        mStartColor = ringTyped.getColor(R.styleable.ProcessRingView_ring_start_color, android.R.color.transparent)
        mEndColor = ringTyped.getColor(R.styleable.ProcessRingView_ring_end_color, android.R.color.transparent)
        ringTyped.recycle()
        // Returning here leaves mPaint null, which onDraw treats as nothing to draw.
        if (mOutRadius <= 0 || mOutRadius <= mInnerRadius) {
            return
        }
        mPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        mPaint!!.style = Paint.Style.STROKE
        // The stroke width is the band between the radii, e.g. outer 40 and inner 30 give 10 px.
        mPaint!!.strokeWidth = (mOutRadius - mInnerRadius).toFloat()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The wrap size is the diameter. Width takes the larger of this size and the measured
        // width, and height takes the smaller: with outer 40 (80) and a measured 100 by 100, the
        // view becomes 100 wide and 80 tall, centered at 50, 40.
        val wrapDimen = mOutRadius shl 1
        setMeasuredDimension(Math.max(wrapDimen, measuredWidth), Math.min(wrapDimen, measuredHeight))
        centerX = measuredWidth shr 1
        centerY = measuredHeight shr 1
        gradient = SweepGradient(centerX.toFloat(), centerY.toFloat(), mStartColor, mEndColor)
        mPaint?.shader = gradient
    }

    override fun onDraw(canvas: Canvas) {
        // Without a paint (no attributes, or an outer radius not above the inner one) nothing is
        // drawn.
        if (mOutRadius <= 0 || mPaint == null) return
        canvas.save()
        // A full circle looks the same at any angle. Rotating moves the gradient's start and end
        // colors around the center, and that is what shows the spin.
        canvas.rotate(mStartAngle.toFloat(), centerX.toFloat(), centerY.toFloat())
        canvas.drawCircle(centerX.toFloat(), centerY.toFloat(), mInnerRadius.toFloat(), mPaint!!)
        canvas.restore()
    }

    companion object {
        private val ANIMATOR_MESSAGE = 0x100
        private val INCREASE_DEGREE = 30
        private val DELAY_TIME = 50
    }
}
