/*
 * Shows one of three picker views (color, style, texture) at a time inside the background view and
 * cycles between them with a slide animation. show() marks every picker INVISIBLE, fills in its
 * labels and waits for one layout pass. Then it sets up each picker's clipped label drum and
 * reveals the middle picker. navigateUp() and navigateDown() run a caret bounce together with a
 * slide-out of the current picker; at the end of the slide-out the next picker is revealed by
 * showCurrentPicker(), which posts its clip setup and slide-in. All steps share
 * currentPickerIndex, isVisible, transitionAnimator, pendingPickerInit and the per-picker resting
 * drum offsets, and hide() cancels and clears all of them.
 */
package com.amazon.tv.ftvambient.background

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import com.amazon.tv.ftvambient.R
import timber.log.Timber

/**
 * Every view lookup goes through backgroundView with a safe call, so with a null view show() logs
 * an error and returns, and the label and lookup steps do nothing.
 */
class PickerManager(private val backgroundView: View?) {

  /**
   * The order of this list is the navigation cycle, and position i here must match position i in
   * pickerNames, because updatePeekLabels and animateTransition index pickerNames with picker
   * indices.
   */
  private val pickerIds =
      listOf(
          R.id.color_picker_view,
          R.id.style_picker_view,
          R.id.texture_picker_view,
      )

  private val pickerNames =
      listOf(
          R.string.mat_picker_color,
          R.string.mat_picker_style,
          R.string.mat_picker_texture,
      )

  /**
   * Index into pickerIds; show() resets it to 1 each time, and animateTransition changes it only
   * when the slide-out finishes.
   */
  private var currentPickerIndex = 1 // Start with style picker in center
  private var isVisible = false
  /**
   * Non-null while a transition runs; animateTransition uses it as a busy flag, and it is cleared
   * by the set's end listener and by hide().
   */
  private var transitionAnimator: Animator? = null
  /**
   * True from the moment showCurrentPicker posts its setup until that posted callback runs; blocks
   * navigation in the gap before the clip container and the slide-in are set up.
   */
  private var pendingPickerInit = false
  // LabelDrum translationY per picker id that puts the current label on the center slot.
  private val drumRestingTranslationY = mutableMapOf<Int, Float>()

  /**
   * Registers this manager with each of the three picker views, looking each one up by its own
   * subclass type.
   */
  init {
    backgroundView?.findViewById<StylePickerView>(R.id.style_picker_view)?.setPickerManager(this)
    backgroundView?.findViewById<ColorPickerView>(R.id.color_picker_view)?.setPickerManager(this)
    backgroundView
        ?.findViewById<TexturePickerView>(R.id.texture_picker_view)
        ?.setPickerManager(this)
  }

  companion object {
    // Label drum row indices
    const val DRUM_INDEX_UPPER_PEEK = 1
    /**
     * Child indices in the LabelDrum LinearLayout; child 0 is the top extra row, which
     * initClipContainer shifts above the clip.
     */
    const val DRUM_INDEX_CURRENT = 2
    const val DRUM_INDEX_LOWER_PEEK = 3
    private const val EMPTY_PICKER_DIAG_TAG = "EmptyPickerDiag"

    enum class NavigationDirection {
      UP,
      DOWN,
    }
  }

  fun isVisible(): Boolean {
    return isVisible
  }

  /**
   * Pickers are set INVISIBLE here rather than left GONE because INVISIBLE views still take part
   * in layout, so the layout pass below gives them real sizes.
   */
  fun show() {
    isVisible = true

    currentPickerIndex = 1

    pickerIds.forEachIndexed { index, pickerId ->
      backgroundView?.findViewById<MatsPickerView>(pickerId)?.let { picker ->
        picker.visibility = View.INVISIBLE
        // Keep the peek labels correct for every picker before any of them is shown.
        updatePeekLabels(picker, index)
      }
    }

    val currentPicker = backgroundView?.findViewById<MatsPickerView>(pickerIds[currentPickerIndex])

    if (currentPicker == null) {
      Timber.e("Could not find Mats picker to show")
      return
    }

    // Draws the picker above its siblings.
    currentPicker.bringToFront()

    // Wait for a layout pass so the pickers' sizes are valid before the clip containers are set up.
    currentPicker.viewTreeObserver.addOnGlobalLayoutListener(
        object : ViewTreeObserver.OnGlobalLayoutListener {
          override fun onGlobalLayout() {
            // Removed on the first call so the setup runs once per show().
            currentPicker.viewTreeObserver.removeOnGlobalLayoutListener(this)
            // hide() may have run before the layout pass.
            if (!isVisible) return

            // Diagnostic: log when the picker was laid out at zero size.
            val clipContainer = currentPicker.labelDrum.parent as? ClipFrameLayout
            if ((clipContainer?.height == 0) || currentPicker.height == 0) {
              Timber.e(
                  "[$EMPTY_PICKER_DIAG_TAG] show() onGlobalLayout ZERO: clipH=${clipContainer?.height} pickerH=${currentPicker.height}"
              )
              logAllPickerStates("show-layout-zero")
            }

            // Gives every picker, including the hidden ones, a stored resting drum offset, so
            // resetPickerTranslations restores the right position on whichever picker it touches
            // later.
            pickerIds.forEach { pickerId ->
              backgroundView?.findViewById<MatsPickerView>(pickerId)?.let { picker ->
                initClipContainer(picker)
              }
            }

            // Reveal the current picker now that its measurements are valid.
            currentPicker.visibility = View.VISIBLE
            // Keeps the other pickers INVISIBLE rather than GONE, so their sizes stay valid for
            // later transitions.
            pickerIds.forEachIndexed { index, pickerId ->
              if (index != currentPickerIndex) {
                backgroundView?.findViewById<View>(pickerId)?.visibility = View.INVISIBLE
              }
            }

            // Moves focus to the picker that is now shown.
            currentPicker.requestFocus()
          }
        }
    )

    // Runs before the layout callback, so this logs the picker being requested, not one already
    // revealed.
    Timber.i("Showing picker: ${pickerIds[currentPickerIndex]}")
  }

  /**
   * isVisible is cleared before the cancel on purpose: cancelling an AnimatorSet also fires
   * onAnimationEnd, which runs the slide-out completion, and that completion returns early only
   * when isVisible is already false.
   */
  fun hide() {
    isVisible = false
    pendingPickerInit = false
    transitionAnimator?.cancel()
    transitionAnimator = null

    pickerIds.forEach { pickerId ->
      backgroundView?.findViewById<MatsPickerView>(pickerId)?.let { picker ->
        resetPickerTranslations(picker)
        (picker.labelDrum.parent as? ClipFrameLayout)?.drawClipRect = null
      }
    }
    // After this, resetPickerTranslations falls back to a zero drum offset until initClipContainer
    // runs again.
    drumRestingTranslationY.clear()

    // GONE removes the pickers from layout entirely, unlike the INVISIBLE state used while the
    // pickers are shown.
    pickerIds.forEach { pickerId -> backgroundView?.findViewById<View>(pickerId)?.visibility = View.GONE }
  }

  fun navigateUp() {
    animateTransition(NavigationDirection.UP)
  }

  fun navigateDown() {
    animateTransition(NavigationDirection.DOWN)
  }

  /**
   * Returns null while hidden. During a transition it still returns the outgoing picker, because
   * the index changes only at the end of the slide-out.
   */
  fun getActivePicker(): View? {
    if (!isVisible) {
      return null
    }
    return backgroundView?.findViewById<View>(pickerIds[currentPickerIndex])
  }

  private fun animateTransition(navigationDirection: NavigationDirection) {
    // Input that arrives mid-transition is dropped, not queued.
    if (transitionAnimator != null || pendingPickerInit) {
      Timber.d("animateTransition skipped: inProgress=${transitionAnimator != null} pendingInit=$pendingPickerInit")
      return
    }

    val currentPickerId = pickerIds[currentPickerIndex]
    val currentPicker = backgroundView?.findViewById<MatsPickerView>(currentPickerId)

    if (currentPicker == null) {
      return
    }

    val nextIndex =
        when (navigationDirection) {
          // Wraps around both ends: UP from index 0 gives (0 - 1 + 3) % 3 = 2, and DOWN from 2
          // gives 0.
          NavigationDirection.UP -> (currentPickerIndex - 1 + pickerIds.size) % pickerIds.size
          NavigationDirection.DOWN -> (currentPickerIndex + 1) % pickerIds.size
        }

    val context = currentPicker.context
    when (navigationDirection) {
      NavigationDirection.UP -> {
        // Relabels the extra row that scrolls into view as the drum slides down one row. Example:
        // UP from index 1 gives next 0, so the top extra row shows the name at index 2, which
        // becomes the upper peek after the slide.
        val topPickerIndex = (nextIndex - 1 + pickerNames.size) % pickerNames.size
        currentPicker.topExtraLabel.text = context.getString(pickerNames[topPickerIndex])
      }

      NavigationDirection.DOWN -> {
        // Same as above for DOWN, where the drum slides up and the bottom extra row becomes the
        // lower peek.
        val bottomPickerIndex = (nextIndex + 1) % pickerNames.size
        currentPicker.bottomExtraLabel.text = context.getString(pickerNames[bottomPickerIndex])
      }
    }

    val caretIdToAnimate =
        when (navigationDirection) {
          NavigationDirection.UP -> currentPicker.upCaretId
          NavigationDirection.DOWN -> currentPicker.downCaretId
        }

    val caret: ImageView = currentPicker.findViewById(caretIdToAnimate)
    val caretAnimator =
        Animations.animateCaretBounce(
            caret,
            navigationDirection,
        )

    // The callback runs when the slide-out ends, including after a cancel, which is why it checks
    // isVisible first.
    val pickerAnimator =
        Animations.animatePickerOut(currentPicker, navigationDirection) {
          if (!isVisible) {
            return@animatePickerOut
          }

          // Puts the outgoing picker back at rest with its own labels before hiding it, so it is
          // ready the next time it comes around.
          resetPickerTranslations(currentPicker)
          updatePeekLabels(currentPicker, currentPickerIndex)
          currentPicker.visibility = View.INVISIBLE

          // The index advances only here, after the slide-out has finished.
          currentPickerIndex = nextIndex
          val nextPicker =
              backgroundView!!.findViewById<MatsPickerView>(pickerIds[currentPickerIndex])

          // Check if content is empty for next picker.
          val nextContent = nextPicker.contentContainer
          // Diagnostic only; the transition continues even if the next picker has no content.
          if (nextContent is ViewGroup && nextContent.childCount == 0) {
            Timber.w("[$EMPTY_PICKER_DIAG_TAG] CONTENT EMPTY on transition: pickerIdx=$currentPickerIndex content.childCount=0")
          }

          updatePeekLabels(nextPicker, currentPickerIndex)

          nextPicker.bringToFront()
          // The direction is passed on so the new content slides in from the side opposite to
          // where the old content left.
          showCurrentPicker(nextPicker, navigationDirection)
        }

    // The slide-out lasts 200 ms and the caret 333 ms, so the set, and with it the busy flag,
    // lasts about 333 ms; pendingPickerInit then covers the gap until the posted setup runs.
    transitionAnimator =
        AnimatorSet().apply {
          playTogether(caretAnimator, pickerAnimator)

          addListener(
              object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}

                override fun onAnimationEnd(animation: Animator) {
                  transitionAnimator = null
                }

                override fun onAnimationCancel(animation: Animator) {}

                override fun onAnimationRepeat(animation: Animator) {}
              }
          )

          start()
        }
  }

  /**
   * Content goes back to 0, and the drum goes back to its stored resting offset, or 0 if none has
   * been stored since the last hide().
   */
  private fun resetPickerTranslations(picker: MatsPickerView) {
    picker.contentContainer.translationY = 0f
    picker.labelDrum.translationY = drumRestingTranslationY[picker.id] ?: 0f
  }

  // Pins the LabelDrum to its measured height, clips it to the upper peek / current / lower peek
  // rows centered in the ClipFrameLayout, and offsets it so the upper peek starts at the clip top.
  // The offset is stored in [drumRestingTranslationY]. Logs and bails when the rows have not been
  // measured.
  internal fun initClipContainer(picker: MatsPickerView) {
    // Returns without changes when the drum's parent is not a ClipFrameLayout or the drum is not a
    // LinearLayout.
    val clipContainer = picker.labelDrum.parent as? ClipFrameLayout ?: return
    val drum = picker.labelDrum as? LinearLayout ?: return

    // Measured with UNSPECIFIED in both directions, so each row reports its natural size whatever
    // the size of the clip container.
    drum.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
      View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
    val drumMeasuredHeight = drum.measuredHeight
    if (drumMeasuredHeight > 0) {
      // Pin the drum's height to its measured height.
      val containerLayoutParams = drum.layoutParams
      containerLayoutParams.height = drumMeasuredHeight
      drum.layoutParams = containerLayoutParams
    }
    val peekMargin = picker.resources.getDimensionPixelSize(R.dimen.peek_label_margin_vertical)
    // The triptych is upper peek / margin / current / margin / lower peek.
    val drumMeasuredHeights = (0..3).map { drum.getChildAt(it)?.measuredHeight ?: 0 }

    val topExtraHeight = drumMeasuredHeights[0]
    val upperPeekHeight = drumMeasuredHeights[DRUM_INDEX_UPPER_PEEK]
    val currentHeight = drumMeasuredHeights[DRUM_INDEX_CURRENT]
    val lowerPeekHeight = drumMeasuredHeights[DRUM_INDEX_LOWER_PEEK]
    // A zero lower peek is allowed. On a bail the earlier translation and clip rect are left as
    // they were.
    if (upperPeekHeight <= 0 || currentHeight <= 0) {
      Timber.e("[$EMPTY_PICKER_DIAG_TAG] initClipContainer BAIL: picker=${picker.id} upperPeekH=$upperPeekHeight currentH=$currentHeight drumFullH=$drumMeasuredHeight clipH=${clipContainer.height} isLaidOut=${picker.isLaidOut}")
      return
    }

    val triptychHeight =
        upperPeekHeight + peekMargin + currentHeight + peekMargin + lowerPeekHeight

    // Integer division centres the triptych. Example: container 300, peeks 40, current 60, margin
    // 10 gives triptych 160 and clipTop 70; with a top extra row of 40, restingY = -(40 + 10 - 70)
    // = 20, which moves the upper peek from y 50 to y 70.
    val clipTop = (clipContainer.height - triptychHeight) / 2

    // Shift the drum past its top row so the upper peek starts at the clip top.
    val restingY = -(topExtraHeight + peekMargin - clipTop).toFloat()
    drum.translationY = restingY
    drumRestingTranslationY[picker.id] = restingY

    // The clip width is at least the container width, so a narrow drum is not clipped
    // horizontally.
    clipContainer.drawClipRect =
        Rect(0, clipTop, drum.measuredWidth.coerceAtLeast(clipContainer.width), clipTop + triptychHeight)
  }

  // Sets the current label to the picker's own name, and the peek and extra labels to the names
  // of the neighbouring pickers.
  private fun updatePeekLabels(
      picker: MatsPickerView,
      pickerIndex: Int) {
    val context = backgroundView?.context ?: return
    // Wraps around: index 0 gives previous 2 and next 1.
    val prevPickerIndex = (pickerIndex - 1 + pickerNames.size) % pickerNames.size
    val nextPickerIndex = (pickerIndex + 1) % pickerNames.size

    picker.labelView.text = context.getString(pickerNames[pickerIndex])
    picker.upperPeekLabel.text = context.getString(pickerNames[prevPickerIndex])
    picker.lowerPeekLabel.text = context.getString(pickerNames[nextPickerIndex])

    // The extra labels show the same neighbours.
    picker.topExtraLabel.text = context.getString(pickerNames[prevPickerIndex])
    picker.bottomExtraLabel.text = context.getString(pickerNames[nextPickerIndex])
  }

  // Reveals the picker and, on the next message loop pass, sets up its clip container and runs the
  // entrance animation. If hide() runs in between, the posted callback bails.
  //
  // [navigationDirection]: null skips the offscreen pre-position and the entrance animation.
  private fun showCurrentPicker(
      currentPicker: MatsPickerView,
      navigationDirection: NavigationDirection? = null) {
    // Does nothing once hidden, so a completion that arrives late does not reveal a picker.
    if (!isVisible) {
      return
    }

    currentPicker.visibility = View.VISIBLE
    currentPicker.bringToFront()
    if (navigationDirection != null) {
      // Move the content offscreen on the side it slides in from.
      val initialTranslation =
          when (navigationDirection) {
            // Places the content offscreen before the posted slide-in starts, so the frame in
            // between does not show it at rest. UP starts it one picker height below, and DOWN one
            // height above.
            NavigationDirection.UP -> currentPicker.height.toFloat()
            NavigationDirection.DOWN -> -currentPicker.height.toFloat()
          }
      // With a zero height the content stays on screen.
      if (initialTranslation == 0f) {
        Timber.w("[$EMPTY_PICKER_DIAG_TAG] showCurrentPicker pre-position: picker.height=0, content cannot be hidden offscreen")
      }
      currentPicker.contentContainer.translationY = initialTranslation
    }

    // Set before post and cleared first thing in the callback, even when the callback bails, so
    // navigation is never left blocked.
    pendingPickerInit = true
    currentPicker.post {
      pendingPickerInit = false
      if (!isVisible) {
        return@post
      }

      // Diagnostic: log when the picker or its clip container has zero height.
      val clipContainer = currentPicker.labelDrum.parent as? ClipFrameLayout
      if ((clipContainer?.height == 0) || currentPicker.height == 0) {
        Timber.e("[$EMPTY_PICKER_DIAG_TAG] showCurrentPicker LAYOUT ZERO: clipH=${clipContainer?.height} pickerH=${currentPicker.height}")
        logPickerState("showCurrentPicker-zero", currentPicker)
      }

      // Runs again now that the picker is visible, so the clip and offset use its current laid-out
      // height.
      initClipContainer(currentPicker)

      if (navigationDirection != null) {
        // Starts from the same ±height offset as the pre-position above and ends at 0.
        Animations.animatePickerIn(
            currentPicker,
            navigationDirection,
        )
            .start()
      }
      currentPicker.requestFocus()
    }
  }

  // Logs the measurement and transform state of one picker.
  private fun logPickerState(tag: String, picker: MatsPickerView) {
    val clipContainer = picker.labelDrum.parent as? ClipFrameLayout
    val content = picker.contentContainer
    val drum = picker.labelDrum as? LinearLayout
    // Uses laid-out heights, not measured ones, and prints n/a when the drum is not a
    // LinearLayout.
    val childHeights = drum?.let { d -> (0 until d.childCount).joinToString(",") { d.getChildAt(it).height.toString() } } ?: "n/a"
    // The child count is logged as -1 when the content is not a ViewGroup.
    val contentGroup = content as? ViewGroup

    Timber.w(
        "[$EMPTY_PICKER_DIAG_TAG][$tag] picker=${picker.id} vis=${picker.visibility} " +
        "w=${picker.width} h=${picker.height} isLaidOut=${picker.isLaidOut} " +
        "drum.transY=${picker.labelDrum.translationY} restingY=${drumRestingTranslationY[picker.id]} " +
        "drum.h=${picker.labelDrum.height} drum.measH=${picker.labelDrum.measuredHeight} " +
        "childH=[$childHeights] clip.h=${clipContainer?.height} clip.w=${clipContainer?.width} " +
        "clipRect=${clipContainer?.drawClipRect} " +
        "content.vis=${content.visibility} content.w=${content.width} content.h=${content.height} " +
        "content.transY=${content.translationY} content.childCount=${contentGroup?.childCount ?: -1}"
    )
  }

  // Runs logPickerState on every picker.
  internal fun logAllPickerStates(tag: String) {
    pickerIds.forEachIndexed { index, pickerId ->
      backgroundView?.findViewById<MatsPickerView>(pickerId)?.let { picker ->
        logPickerState("$tag[idx=$index]", picker)
      }
    }
  }

  private object Animations {
    /**
     * Durations are in milliseconds.
     */
    private const val CARET_ANIMATION_DURATION = 333L
    private const val CONTENT_ANIMATION_DURATION = 200L
    private const val TRANSLATION_Y_PROPERTY = "translationY"
    private const val CARET_MOVE_DISTANCE = 10f
    private const val OVERSHOOT_TENSION = 1.1f

    fun animateCaretBounce(caret: View, animationDirection: NavigationDirection): Animator {

      val mid =
          when (animationDirection) {
            // The caret moves 10 px up for UP or 10 px down for DOWN, then back to 0, with a
            // slight overshoot.
            NavigationDirection.UP -> -CARET_MOVE_DISTANCE
            NavigationDirection.DOWN -> CARET_MOVE_DISTANCE
          }

      val animator =
          ObjectAnimator.ofFloat(caret, TRANSLATION_Y_PROPERTY, 0f, mid, 0f).apply {
            duration = CARET_ANIMATION_DURATION
            interpolator = OvershootInterpolator(OVERSHOOT_TENSION)
          }

      return animator
    }

    fun animatePickerOut(
        picker: MatsPickerView,
        animationDirection: NavigationDirection,
        onComplete: () -> Unit,
    ): Animator {
      val animators = mutableListOf<Animator>()

      // Assume the view is vertical for the moment.
      val contentMoveDistance =
          when (animationDirection) {
            // The content moves a full picker height: up for UP, since the next content then
            // enters from below, and down for DOWN.
            NavigationDirection.UP -> -picker.height.toFloat()
            NavigationDirection.DOWN -> picker.height.toFloat()
          }

      ObjectAnimator.ofFloat(
              picker.contentContainer,
              TRANSLATION_Y_PROPERTY,
              0f,
              contentMoveDistance,
          )
          .apply { animators.add(this) }

      // Slide the drum by one row from its current offset.
      val rowHeight = calculatePeekRowHeight(picker)
      val drumMoveDistance =
          when (animationDirection) {
            // On UP the drum moves down by one row, so the upper peek, which holds the previous
            // picker's name, lands in the current slot; this matches UP lowering the index.
            NavigationDirection.UP -> rowHeight
            NavigationDirection.DOWN -> -rowHeight
          }

      // Starts from the drum's present translation, so the resting offset from initClipContainer
      // stays the base of the slide.
      ObjectAnimator.ofFloat(
              picker.labelDrum,
              TRANSLATION_Y_PROPERTY,
              picker.labelDrum.translationY,
              picker.labelDrum.translationY + drumMoveDistance,
          )
          .apply { animators.add(this) }

      return AnimatorSet().apply {
        playTogether(animators)
        // Set on the AnimatorSet, this duration and interpolator apply to both child animators.
        duration = CONTENT_ANIMATION_DURATION
        interpolator = AccelerateDecelerateInterpolator()
        addListener(
            object : Animator.AnimatorListener {
              override fun onAnimationStart(animation: Animator) {}

              override fun onAnimationEnd(animation: Animator) {
                // Runs on cancel too, because Android also calls onAnimationEnd after
                // onAnimationCancel.
                onComplete()
              }

              override fun onAnimationCancel(animation: Animator) {}

              override fun onAnimationRepeat(animation: Animator) {}
            }
        )
      }
    }

    fun animatePickerIn(
        picker: MatsPickerView,
        animationDirection: NavigationDirection,
    ): Animator {
      // Assuming the view is vertical for the moment.
      val contentMoveDistance =
          when (animationDirection) {
            NavigationDirection.DOWN -> -picker.height.toFloat()
            NavigationDirection.UP -> picker.height.toFloat()
          }

      return ObjectAnimator.ofFloat(
              picker.contentContainer,
              TRANSLATION_Y_PROPERTY,
              contentMoveDistance,
              0f,
          )
          .apply {
            duration = CONTENT_ANIMATION_DURATION
            interpolator = AccelerateDecelerateInterpolator()
          }
    }

    // Distance (in px) between two adjacent drum rows, including the inter-row margin.
    fun calculatePeekRowHeight(picker: MatsPickerView): Float {
      val drum = picker.labelDrum as? LinearLayout
      val rowMargin = picker.resources.getDimensionPixelSize(R.dimen.peek_label_margin_vertical)
      // Uses the laid-out height of child 1, the upper peek row, and falls back to upperPeekLabel
      // when the drum is not a LinearLayout or has no such child. Example: a row 40 px high with a
      // 10 px margin gives a 50 px step.
      val peekRowHeight = drum?.getChildAt(1)?.height ?: picker.upperPeekLabel.height
      return peekRowHeight + rowMargin.toFloat()
    }
  }
}
