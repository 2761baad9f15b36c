/*
 * Holds a fixed set of composable blocks for the settings screen, each wrapped once by
 * composableLambdaInstance, so every read of a field returns the same wrapper object rather than a
 * new lambda. Each field pairs an integer Compose key with the INSTANCE object of one
 * `ComposableSingletons$SettingsScreenKt$N` class. When called, the wrapper runs that block inside
 * a restart group opened under the key. There are two shapes: blocks that take only a Composer and
 * a change mask, and blocks that also take a RowScope first. All fields are built together when
 * the object is first touched, and none is reassigned afterwards.
 */
package com.oblerex.friends.ui.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

// Holds the settings screen's composable lambdas, created once, each under its fixed Compose key.
internal object `ComposableSingletons$SettingsScreenKt` {
  /**
   * The first argument is the key that the wrapper hands to the Composer as its restart group key
   * each time it is invoked, so changing it changes the group identity of everything the block
   * emits. The second is the tracked flag. With false, the wrapper records no reading scopes,
   * which would only matter if its block were later replaced, and no field here is ever
   * reassigned. The third is the block the wrapper calls.
   */
  internal val lambda_1: Function2<Composer?, Int?, Unit> = composableLambdaInstance(
      -1968984948,
      false,
      `ComposableSingletons$SettingsScreenKt$1`.INSTANCE) as Function2<Composer?, Int?, Unit>

  /**
   * The class suffix does not follow the field number: lambda_2 wraps `$16`, lambda_3 wraps `$27`,
   * and lambda_10 wraps `$2`. To find the block a field runs, read the class name in its
   * initializer rather than counting fields.
   */
  internal val lambda_2: Function2<Composer?, Int?, Unit> = composableLambdaInstance(
      819306637,
      false,
      `ComposableSingletons$SettingsScreenKt$16`.INSTANCE) as Function2<Composer?, Int?, Unit>

  /**
   * composableLambdaInstance returns a ComposableLambda, which implements the multi-arity function
   * interfaces with Any? parameters. Because of generic erasure this cast is unchecked at runtime.
   * It only fixes the static type callers see, here a two-argument composable taking a Composer
   * and an Int.
   */
  internal val lambda_3: Function2<Composer?, Int?, Unit> = composableLambdaInstance(
      1221849671,
      false,
      `ComposableSingletons$SettingsScreenKt$27`.INSTANCE) as Function2<Composer?, Int?, Unit>

  /**
   * The Int? parameter carries Compose's change mask for the call. Before calling the block, the
   * wrapper merges its own bits into this mask, depending on whether the Composer reports the
   * wrapper itself as changed.
   */
  internal val lambda_4: Function2<Composer?, Int?, Unit> = composableLambdaInstance(
      502473868,
      false,
      `ComposableSingletons$SettingsScreenKt$38`.INSTANCE) as Function2<Composer?, Int?, Unit>

  /**
   * Through this Function2 type, a block receives nothing but the Composer and the change mask.
   * Screen state therefore cannot be passed in through this field, and whatever the block shows
   * must come from what it reads while composing.
   */
  internal val lambda_5: Function2<Composer?, Int?, Unit> = composableLambdaInstance(
      -1679241936,
      false,
      `ComposableSingletons$SettingsScreenKt$49`.INSTANCE) as Function2<Composer?, Int?, Unit>

  /**
   * No initializer in this object reads another field, so moving declarations up or down changes
   * no value. Each call builds its wrapper independently of the rest.
   */
  internal val lambda_6: Function2<Composer?, Int?, Unit> = composableLambdaInstance(
      2143727951,
      false,
      `ComposableSingletons$SettingsScreenKt$60`.INSTANCE) as Function2<Composer?, Int?, Unit>

  /**
   * The JVM runs the object's initializer once, under its class initialization lock. Two threads
   * touching a field for the first time at the same moment still end up with one wrapper per
   * field.
   */
  internal val lambda_7: Function2<Composer?, Int?, Unit> = composableLambdaInstance(
      1671730542,
      false,
      `ComposableSingletons$SettingsScreenKt$71`.INSTANCE) as Function2<Composer?, Int?, Unit>

  internal val lambda_8: Function2<Composer?, Int?, Unit> = composableLambdaInstance(
      1199733133,
      false,
      `ComposableSingletons$SettingsScreenKt$82`.INSTANCE) as Function2<Composer?, Int?, Unit>

  /**
   * lambda_1 through lambda_9 use suffixes `$1` and `$16`, then steps of eleven up to `$93`. These
   * nine suffixes are held here, which is why the later runs skip them.
   */
  internal val lambda_9: Function2<Composer?, Int?, Unit> = composableLambdaInstance(
      -1509653963,
      false,
      `ComposableSingletons$SettingsScreenKt$93`.INSTANCE) as Function2<Composer?, Int?, Unit>

  /**
   * From here the suffixes climb by one at a time, except that lambda_10 starts the run at `$2`.
   * Each run then jumps over a suffix already used by lambda_1 to lambda_9.
   */
  internal val lambda_10: Function2<Composer?, Int?, Unit> = composableLambdaInstance(
      -569228206,
      false,
      `ComposableSingletons$SettingsScreenKt$2`.INSTANCE) as Function2<Composer?, Int?, Unit>

  /**
   * lambda_11 jumps to `$7` because `$3` through `$6` belong to the last four fields, lambda_100
   * to lambda_103.
   */
  internal val lambda_11: Function2<Composer?, Int?, Unit> = composableLambdaInstance(
      -1545386082,
      false,
      `ComposableSingletons$SettingsScreenKt$7`.INSTANCE) as Function2<Composer?, Int?, Unit>

  internal val lambda_12: Function2<Composer?, Int?, Unit> = composableLambdaInstance(
      260634235,
      false,
      `ComposableSingletons$SettingsScreenKt$8`.INSTANCE) as Function2<Composer?, Int?, Unit>

  internal val lambda_13: Function2<Composer?, Int?, Unit> = composableLambdaInstance(
      727735724,
      false,
      `ComposableSingletons$SettingsScreenKt$9`.INSTANCE) as Function2<Composer?, Int?, Unit>

  internal val lambda_14: Function2<Composer?, Int?, Unit> = composableLambdaInstance(
      -203968503,
      false,
      `ComposableSingletons$SettingsScreenKt$10`.INSTANCE) as Function2<Composer?, Int?, Unit>

  internal val lambda_15: Function2<Composer?, Int?, Unit> = composableLambdaInstance(
      255738315,
      false,
      `ComposableSingletons$SettingsScreenKt$11`.INSTANCE) as Function2<Composer?, Int?, Unit>

  internal val lambda_16: Function2<Composer?, Int?, Unit> = composableLambdaInstance(
      -216259094,
      false,
      `ComposableSingletons$SettingsScreenKt$12`.INSTANCE) as Function2<Composer?, Int?, Unit>

  internal val lambda_17: Function2<Composer?, Int?, Unit> = composableLambdaInstance(
      -1147963321,
      false,
      `ComposableSingletons$SettingsScreenKt$13`.INSTANCE) as Function2<Composer?, Int?, Unit>

  internal val lambda_18: Function2<Composer?, Int?, Unit> = composableLambdaInstance(
      -688256503,
      false,
      `ComposableSingletons$SettingsScreenKt$14`.INSTANCE) as Function2<Composer?, Int?, Unit>

  internal val lambda_19: Function2<Composer?, Int?, Unit> = composableLambdaInstance(
      -1619960730,
      false,
      `ComposableSingletons$SettingsScreenKt$15`.INSTANCE) as Function2<Composer?, Int?, Unit>

  /**
   * lambda_20 takes `$17`, skipping `$16`, which is already wrapped by lambda_2.
   */
  internal val lambda_20: Function2<Composer?, Int?, Unit> = composableLambdaInstance(
      -1160253912,
      false,
      `ComposableSingletons$SettingsScreenKt$17`.INSTANCE) as Function2<Composer?, Int?, Unit>

  internal val lambda_21: Function2<Composer?, Int?, Unit> = composableLambdaInstance(
      -2091958139,
      false,
      `ComposableSingletons$SettingsScreenKt$18`.INSTANCE) as Function2<Composer?, Int?, Unit>

  internal val lambda_22: Function2<Composer?, Int?, Unit> = composableLambdaInstance(
      1683921480,
      false,
      `ComposableSingletons$SettingsScreenKt$19`.INSTANCE) as Function2<Composer?, Int?, Unit>

  internal val lambda_23: Function2<Composer?, Int?, Unit> = composableLambdaInstance(
      -1429105781,
      false,
      `ComposableSingletons$SettingsScreenKt$20`.INSTANCE) as Function2<Composer?, Int?, Unit>

  internal val lambda_24: Function2<Composer?, Int?, Unit> = composableLambdaInstance(
      1211924071,
      false,
      `ComposableSingletons$SettingsScreenKt$21`.INSTANCE) as Function2<Composer?, Int?, Unit>

  internal val lambda_25: Function2<Composer?, Int?, Unit> = composableLambdaInstance(
      -1901103190,
      false,
      `ComposableSingletons$SettingsScreenKt$22`.INSTANCE) as Function2<Composer?, Int?, Unit>

  internal val lambda_26: Function2<Composer?, Int?, Unit> = composableLambdaInstance(
      739926662,
      false,
      `ComposableSingletons$SettingsScreenKt$23`.INSTANCE) as Function2<Composer?, Int?, Unit>

  internal val lambda_27: Function2<Composer?, Int?, Unit> = composableLambdaInstance(
      1921866697,
      false,
      `ComposableSingletons$SettingsScreenKt$24`.INSTANCE) as Function2<Composer?, Int?, Unit>

  internal val lambda_28: Function2<Composer?, Int?, Unit> = composableLambdaInstance(
      267929253,
      false,
      `ComposableSingletons$SettingsScreenKt$25`.INSTANCE) as Function2<Composer?, Int?, Unit>

  internal val lambda_29: Function2<Composer?, Int?, Unit> = composableLambdaInstance(
      -204068156,
      false,
      `ComposableSingletons$SettingsScreenKt$26`.INSTANCE) as Function2<Composer?, Int?, Unit>

  /**
   * lambda_30 takes `$28`, skipping `$27`, which lambda_3 already holds, so no block object is
   * wrapped twice.
   */
  internal val lambda_30: Function2<Composer?, Int?, Unit> = composableLambdaInstance(
      977871879,
      false,
      `ComposableSingletons$SettingsScreenKt$28`.INSTANCE) as Function2<Composer?, Int?, Unit>

  internal val lambda_31: Function2<Composer?, Int?, Unit> = composableLambdaInstance(
      -676065565,
      false,
      `ComposableSingletons$SettingsScreenKt$29`.INSTANCE) as Function2<Composer?, Int?, Unit>

  internal val lambda_32: Function2<Composer?, Int?, Unit> = composableLambdaInstance(
      505874470,
      false,
      `ComposableSingletons$SettingsScreenKt$30`.INSTANCE) as Function2<Composer?, Int?, Unit>

  internal val lambda_33: Function2<Composer?, Int?, Unit> = composableLambdaInstance(
      -1148062974,
      false,
      `ComposableSingletons$SettingsScreenKt$31`.INSTANCE) as Function2<Composer?, Int?, Unit>

  internal val lambda_34: Function2<Composer?, Int?, Unit> = composableLambdaInstance(
      33877061,
      false,
      `ComposableSingletons$SettingsScreenKt$32`.INSTANCE) as Function2<Composer?, Int?, Unit>

  internal val lambda_35: Function2<Composer?, Int?, Unit> = composableLambdaInstance(
      -1620060383,
      false,
      `ComposableSingletons$SettingsScreenKt$33`.INSTANCE) as Function2<Composer?, Int?, Unit>

  internal val lambda_36: Function2<Composer?, Int?, Unit> = composableLambdaInstance(
      -438120348,
      false,
      `ComposableSingletons$SettingsScreenKt$34`.INSTANCE) as Function2<Composer?, Int?, Unit>

  internal val lambda_37: Function2<Composer?, Int?, Unit> = composableLambdaInstance(
      -2092057792,
      false,
      `ComposableSingletons$SettingsScreenKt$35`.INSTANCE) as Function2<Composer?, Int?, Unit>

  internal val lambda_38: Function2<Composer?, Int?, Unit> = composableLambdaInstance(
      -910117757,
      false,
      `ComposableSingletons$SettingsScreenKt$36`.INSTANCE) as Function2<Composer?, Int?, Unit>

  internal val lambda_39: Function2<Composer?, Int?, Unit> = composableLambdaInstance(
      1730912095,
      false,
      `ComposableSingletons$SettingsScreenKt$37`.INSTANCE) as Function2<Composer?, Int?, Unit>

  /**
   * lambda_40 takes `$39` because `$38` belongs to lambda_4. Each run of ten fields keeps stepping
   * past the suffix owned by one of the first nine entries.
   */
  internal val lambda_40: Function2<Composer?, Int?, Unit> = composableLambdaInstance(
      -1382115166,
      false,
      `ComposableSingletons$SettingsScreenKt$39`.INSTANCE) as Function2<Composer?, Int?, Unit>

  internal val lambda_41: Function2<Composer?, Int?, Unit> = composableLambdaInstance(
      -63096311,
      false,
      `ComposableSingletons$SettingsScreenKt$40`.INSTANCE) as Function2<Composer?, Int?, Unit>

  internal val lambda_42: Function2<Composer?, Int?, Unit> = composableLambdaInstance(
      1118843724,
      false,
      `ComposableSingletons$SettingsScreenKt$41`.INSTANCE) as Function2<Composer?, Int?, Unit>

  internal val lambda_43: Function2<Composer?, Int?, Unit> = composableLambdaInstance(
      -535093720,
      false,
      `ComposableSingletons$SettingsScreenKt$42`.INSTANCE) as Function2<Composer?, Int?, Unit>

  internal val lambda_44: Function2<Composer?, Int?, Unit> = composableLambdaInstance(
      646846315,
      false,
      `ComposableSingletons$SettingsScreenKt$43`.INSTANCE) as Function2<Composer?, Int?, Unit>

  internal val lambda_45: Function2<Composer?, Int?, Unit> = composableLambdaInstance(
      -1007091129,
      false,
      `ComposableSingletons$SettingsScreenKt$44`.INSTANCE) as Function2<Composer?, Int?, Unit>

  internal val lambda_46: Function2<Composer?, Int?, Unit> = composableLambdaInstance(
      174848906,
      false,
      `ComposableSingletons$SettingsScreenKt$45`.INSTANCE) as Function2<Composer?, Int?, Unit>

  /**
   * This is the first of eighteen entries typed Function3 with RowScope first. When invoked, the
   * wrapper passes the RowScope straight through to its block, followed by the Composer and the
   * mask. These entries fit content slots whose lambda runs inside a row scope, while the
   * Function2 entries do not.
   */
  internal val lambda_47: Function3<RowScope, Composer?, Int?, Unit> =
      composableLambdaInstance(1740125508, false,
      `ComposableSingletons$SettingsScreenKt$46`.INSTANCE) as Function3<RowScope, Composer?, Int?, Unit>

  /**
   * A Function3 field cannot be handed where a two-argument Function2 is expected, and the reverse
   * does not type-check either. Changing an entry's block to the other shape also means changing
   * this declared type and every place that passes the field.
   */
  internal val lambda_48: Function3<RowScope, Composer?, Int?, Unit> =
      composableLambdaInstance(770235010, false,
      `ComposableSingletons$SettingsScreenKt$47`.INSTANCE) as Function3<RowScope, Composer?, Int?, Unit>

  internal val lambda_49: Function2<Composer?, Int?, Unit> = composableLambdaInstance(
      -210773219,
      false,
      `ComposableSingletons$SettingsScreenKt$48`.INSTANCE) as Function2<Composer?, Int?, Unit>

  /**
   * lambda_50 takes `$50`, skipping `$49`, which is held by lambda_5. Here field number and suffix
   * happen to match, but only within this run.
   */
  internal val lambda_50: Function2<Composer?, Int?, Unit> = composableLambdaInstance(
      -695718468,
      false,
      `ComposableSingletons$SettingsScreenKt$50`.INSTANCE) as Function2<Composer?, Int?, Unit>

  /**
   * lambda_51 and lambda_52 sit next to each other with the RowScope shape. Each still wraps its
   * own class object and has its own key, so the two are separate groups in the composition.
   */
  internal val lambda_51: Function3<RowScope, Composer?, Int?, Unit> =
      composableLambdaInstance(-160512519, false,
      `ComposableSingletons$SettingsScreenKt$51`.INSTANCE) as Function3<RowScope, Composer?, Int?, Unit>

  internal val lambda_52: Function3<RowScope, Composer?, Int?, Unit> =
      composableLambdaInstance(-429677897, false,
      `ComposableSingletons$SettingsScreenKt$52`.INSTANCE) as Function3<RowScope, Composer?, Int?, Unit>

  internal val lambda_53: Function2<Composer?, Int?, Unit> = composableLambdaInstance(
      391646738,
      false,
      `ComposableSingletons$SettingsScreenKt$53`.INSTANCE) as Function2<Composer?, Int?, Unit>

  internal val lambda_54: Function2<Composer?, Int?, Unit> = composableLambdaInstance(
      257064049,
      false,
      `ComposableSingletons$SettingsScreenKt$54`.INSTANCE) as Function2<Composer?, Int?, Unit>

  internal val lambda_55: Function3<RowScope, Composer?, Int?, Unit> =
      composableLambdaInstance(418253626, false,
      `ComposableSingletons$SettingsScreenKt$55`.INSTANCE) as Function3<RowScope, Composer?, Int?, Unit>

  internal val lambda_56: Function2<Composer?, Int?, Unit> = composableLambdaInstance(
      970412883,
      false,
      `ComposableSingletons$SettingsScreenKt$56`.INSTANCE) as Function2<Composer?, Int?, Unit>

  internal val lambda_57: Function2<Composer?, Int?, Unit> = composableLambdaInstance(
      835830194,
      false,
      `ComposableSingletons$SettingsScreenKt$57`.INSTANCE) as Function2<Composer?, Int?, Unit>

  internal val lambda_58: Function2<Composer?, Int?, Unit> = composableLambdaInstance(
      1878323484,
      false,
      `ComposableSingletons$SettingsScreenKt$58`.INSTANCE) as Function2<Composer?, Int?, Unit>

  internal val lambda_59: Function2<Composer?, Int?, Unit> = composableLambdaInstance(
      1764592792,
      false,
      `ComposableSingletons$SettingsScreenKt$59`.INSTANCE) as Function2<Composer?, Int?, Unit>

  /**
   * lambda_60 takes `$61` because `$60` belongs to lambda_6.
   */
  internal val lambda_60: Function2<Composer?, Int?, Unit> = composableLambdaInstance(
      -411323529,
      false,
      `ComposableSingletons$SettingsScreenKt$61`.INSTANCE) as Function2<Composer?, Int?, Unit>

  internal val lambda_61: Function3<RowScope, Composer?, Int?, Unit> =
      composableLambdaInstance(-559056738, false,
      `ComposableSingletons$SettingsScreenKt$62`.INSTANCE) as Function3<RowScope, Composer?, Int?, Unit>

  internal val lambda_62: Function2<Composer?, Int?, Unit> = composableLambdaInstance(
      1527974967,
      false,
      `ComposableSingletons$SettingsScreenKt$63`.INSTANCE) as Function2<Composer?, Int?, Unit>

  internal val lambda_63: Function3<RowScope, Composer?, Int?, Unit> =
      composableLambdaInstance(-795674563, false,
      `ComposableSingletons$SettingsScreenKt$64`.INSTANCE) as Function3<RowScope, Composer?, Int?, Unit>

  internal val lambda_64: Function2<Composer?, Int?, Unit> = composableLambdaInstance(
      1291357142,
      false,
      `ComposableSingletons$SettingsScreenKt$65`.INSTANCE) as Function2<Composer?, Int?, Unit>

  internal val lambda_65: Function2<Composer?, Int?, Unit> = composableLambdaInstance(
      -1837877667,
      false,
      `ComposableSingletons$SettingsScreenKt$66`.INSTANCE) as Function2<Composer?, Int?, Unit>

  internal val lambda_66: Function2<Composer?, Int?, Unit> = composableLambdaInstance(
      -1951608359,
      false,
      `ComposableSingletons$SettingsScreenKt$67`.INSTANCE) as Function2<Composer?, Int?, Unit>

  internal val lambda_67: Function2<Composer?, Int?, Unit> = composableLambdaInstance(
      167442616,
      false,
      `ComposableSingletons$SettingsScreenKt$68`.INSTANCE) as Function2<Composer?, Int?, Unit>

  internal val lambda_68: Function3<RowScope, Composer?, Int?, Unit> =
      composableLambdaInstance(19709407, false,
      `ComposableSingletons$SettingsScreenKt$69`.INSTANCE) as Function3<RowScope, Composer?, Int?, Unit>

  internal val lambda_69: Function2<Composer?, Int?, Unit> = composableLambdaInstance(
      2106741112,
      false,
      `ComposableSingletons$SettingsScreenKt$70`.INSTANCE) as Function2<Composer?, Int?, Unit>

  /**
   * lambda_70 takes `$72`, skipping `$71`, which lambda_7 wraps. It also keeps the RowScope shape.
   */
  internal val lambda_70: Function3<RowScope, Composer?, Int?, Unit> =
      composableLambdaInstance(-216908418, false,
      `ComposableSingletons$SettingsScreenKt$72`.INSTANCE) as Function3<RowScope, Composer?, Int?, Unit>

  internal val lambda_71: Function2<Composer?, Int?, Unit> = composableLambdaInstance(
      1870123287,
      false,
      `ComposableSingletons$SettingsScreenKt$73`.INSTANCE) as Function2<Composer?, Int?, Unit>

  internal val lambda_72: Function3<RowScope, Composer?, Int?, Unit> =
      composableLambdaInstance(997019771, false,
      `ComposableSingletons$SettingsScreenKt$74`.INSTANCE) as Function3<RowScope, Composer?, Int?, Unit>

  internal val lambda_73: Function3<RowScope, Composer?, Int?, Unit> =
      composableLambdaInstance(727854393, false,
      `ComposableSingletons$SettingsScreenKt$75`.INSTANCE) as Function3<RowScope, Composer?, Int?, Unit>

  internal val lambda_74: Function2<Composer?, Int?, Unit> = composableLambdaInstance(
      1549179028,
      false,
      `ComposableSingletons$SettingsScreenKt$76`.INSTANCE) as Function2<Composer?, Int?, Unit>

  internal val lambda_75: Function2<Composer?, Int?, Unit> = composableLambdaInstance(
      1414596339,
      false,
      `ComposableSingletons$SettingsScreenKt$77`.INSTANCE) as Function2<Composer?, Int?, Unit>

  internal val lambda_76: Function2<Composer?, Int?, Unit> = composableLambdaInstance(
      -1259111522,
      false,
      `ComposableSingletons$SettingsScreenKt$78`.INSTANCE) as Function2<Composer?, Int?, Unit>

  internal val lambda_77: Function2<Composer?, Int?, Unit> = composableLambdaInstance(
      -1372842214,
      false,
      `ComposableSingletons$SettingsScreenKt$79`.INSTANCE) as Function2<Composer?, Int?, Unit>

  internal val lambda_78: Function2<Composer?, Int?, Unit> = composableLambdaInstance(
      746208761,
      false,
      `ComposableSingletons$SettingsScreenKt$80`.INSTANCE) as Function2<Composer?, Int?, Unit>

  internal val lambda_79: Function3<RowScope, Composer?, Int?, Unit> =
      composableLambdaInstance(598475552, false,
      `ComposableSingletons$SettingsScreenKt$81`.INSTANCE) as Function3<RowScope, Composer?, Int?, Unit>

  /**
   * lambda_80 takes `$83` because `$82` belongs to lambda_8.
   */
  internal val lambda_80: Function2<Composer?, Int?, Unit> = composableLambdaInstance(
      -1609460039,
      false,
      `ComposableSingletons$SettingsScreenKt$83`.INSTANCE) as Function2<Composer?, Int?, Unit>

  internal val lambda_81: Function3<RowScope, Composer?, Int?, Unit> =
      composableLambdaInstance(361857727, false,
      `ComposableSingletons$SettingsScreenKt$84`.INSTANCE) as Function3<RowScope, Composer?, Int?, Unit>

  internal val lambda_82: Function2<Composer?, Int?, Unit> = composableLambdaInstance(
      -1846077864,
      false,
      `ComposableSingletons$SettingsScreenKt$85`.INSTANCE) as Function2<Composer?, Int?, Unit>

  internal val lambda_83: Function2<Composer?, Int?, Unit> = composableLambdaInstance(
      -680345377,
      false,
      `ComposableSingletons$SettingsScreenKt$86`.INSTANCE) as Function2<Composer?, Int?, Unit>

  internal val lambda_84: Function2<Composer?, Int?, Unit> = composableLambdaInstance(
      -794076069,
      false,
      `ComposableSingletons$SettingsScreenKt$87`.INSTANCE) as Function2<Composer?, Int?, Unit>

  internal val lambda_85: Function2<Composer?, Int?, Unit> = composableLambdaInstance(
      1324974906,
      false,
      `ComposableSingletons$SettingsScreenKt$88`.INSTANCE) as Function2<Composer?, Int?, Unit>

  internal val lambda_86: Function2<Composer?, Int?, Unit> = composableLambdaInstance(
      -916963202,
      false,
      `ComposableSingletons$SettingsScreenKt$89`.INSTANCE) as Function2<Composer?, Int?, Unit>

  internal val lambda_87: Function2<Composer?, Int?, Unit> = composableLambdaInstance(
      -1030693894,
      false,
      `ComposableSingletons$SettingsScreenKt$90`.INSTANCE) as Function2<Composer?, Int?, Unit>

  internal val lambda_88: Function2<Composer?, Int?, Unit> = composableLambdaInstance(
      1088357081,
      false,
      `ComposableSingletons$SettingsScreenKt$91`.INSTANCE) as Function2<Composer?, Int?, Unit>

  internal val lambda_89: Function3<RowScope, Composer?, Int?, Unit> =
      composableLambdaInstance(940623872, false,
      `ComposableSingletons$SettingsScreenKt$92`.INSTANCE) as Function3<RowScope, Composer?, Int?, Unit>

  /**
   * lambda_90 takes `$94`, stepping past `$93`, which is held by lambda_9, the last of the first
   * nine entries.
   */
  internal val lambda_90: Function2<Composer?, Int?, Unit> = composableLambdaInstance(
      -1267311719,
      false,
      `ComposableSingletons$SettingsScreenKt$94`.INSTANCE) as Function2<Composer?, Int?, Unit>

  internal val lambda_91: Function3<RowScope, Composer?, Int?, Unit> =
      composableLambdaInstance(704006047, false,
      `ComposableSingletons$SettingsScreenKt$95`.INSTANCE) as Function3<RowScope, Composer?, Int?, Unit>

  internal val lambda_92: Function2<Composer?, Int?, Unit> = composableLambdaInstance(
      -1503929544,
      false,
      `ComposableSingletons$SettingsScreenKt$96`.INSTANCE) as Function2<Composer?, Int?, Unit>

  internal val lambda_93: Function2<Composer?, Int?, Unit> = composableLambdaInstance(
      -101579232,
      false,
      `ComposableSingletons$SettingsScreenKt$97`.INSTANCE) as Function2<Composer?, Int?, Unit>

  internal val lambda_94: Function2<Composer?, Int?, Unit> = composableLambdaInstance(
      -215309924,
      false,
      `ComposableSingletons$SettingsScreenKt$98`.INSTANCE) as Function2<Composer?, Int?, Unit>

  internal val lambda_95: Function2<Composer?, Int?, Unit> = composableLambdaInstance(
      1903741051,
      false,
      `ComposableSingletons$SettingsScreenKt$99`.INSTANCE) as Function2<Composer?, Int?, Unit>

  internal val lambda_96: Function2<Composer?, Int?, Unit> = composableLambdaInstance(
      -338197057,
      false,
      `ComposableSingletons$SettingsScreenKt$100`.INSTANCE) as Function2<Composer?, Int?, Unit>

  internal val lambda_97: Function2<Composer?, Int?, Unit> = composableLambdaInstance(
      -451927749,
      false,
      `ComposableSingletons$SettingsScreenKt$101`.INSTANCE) as Function2<Composer?, Int?, Unit>

  internal val lambda_98: Function3<RowScope, Composer?, Int?, Unit> =
      composableLambdaInstance(1519390017, false,
      `ComposableSingletons$SettingsScreenKt$102`.INSTANCE) as Function3<RowScope, Composer?, Int?, Unit>

  /**
   * lambda_99 wraps `$103`, the highest suffix used anywhere in this object.
   */
  internal val lambda_99: Function2<Composer?, Int?, Unit> = composableLambdaInstance(
      -688545574,
      false,
      `ComposableSingletons$SettingsScreenKt$103`.INSTANCE) as Function2<Composer?, Int?, Unit>

  /**
   * The final four fields wrap `$3` to `$6`, the only suffixes not yet used. lambda_100 is
   * RowScope-shaped.
   */
  internal val lambda_100: Function3<RowScope, Composer?, Int?, Unit> =
      composableLambdaInstance(1282772192, false,
      `ComposableSingletons$SettingsScreenKt$3`.INSTANCE) as Function3<RowScope, Composer?, Int?, Unit>

  internal val lambda_101: Function2<Composer?, Int?, Unit> = composableLambdaInstance(
      -925163399,
      false,
      `ComposableSingletons$SettingsScreenKt$4`.INSTANCE) as Function2<Composer?, Int?, Unit>

  internal val lambda_102: Function2<Composer?, Int?, Unit> = composableLambdaInstance(
      -625917532,
      false,
      `ComposableSingletons$SettingsScreenKt$5`.INSTANCE) as Function2<Composer?, Int?, Unit>

  /**
   * With this last field, every suffix from `$1` to `$103` has been used exactly once across the
   * 103 fields. No two wrappers here share a block object.
   */
  internal val lambda_103: Function3<RowScope, Composer?, Int?, Unit> =
      composableLambdaInstance(1744982085, false,
      `ComposableSingletons$SettingsScreenKt$6`.INSTANCE) as Function3<RowScope, Composer?, Int?, Unit>
}
