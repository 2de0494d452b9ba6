/*
 * Builds the protobuf schema for a set of related message types and exposes reflection metadata
 * for each one. One file descriptor is built when the class loads, from serialized descriptor data
 * linked against TokenHighlightProto's file descriptor so that references to types in that file
 * resolve. Each descriptor/table pair then picks one message type by its position among the file's
 * top-level messages, or among a parent message's nested types. It wraps that type in a
 * FieldAccessorTable of field names in declaration order. Static initializers run top to bottom,
 * so the file descriptor must stay first and each nested lookup must come after its parent's
 * field.
 */
package com.liulishuo.lq.atlas;

import com.liulishuo.highlight.TokenHighlightProto;
import com.liulishuo.relocate.protobuf.Descriptors;
import com.liulishuo.relocate.protobuf.GeneratedMessageV3;

/**
 * Holds only static state and one static accessor. Every field is assigned once, during class
 * initialization, and the package-private fields can be read by any class in this package.
 */
public final class AtlasProto {
   /**
    * Built from the string array of serialized descriptor data plus the array of dependency
    * descriptors. Every file whose types this schema references must appear in the dependency
    * array. If the data fails to build, the exception escapes the static initializer and the class
    * cannot be loaded.
    */
   private static Descriptors.FileDescriptor fileDescriptor = Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(new String[]{""}, new Descriptors.FileDescriptor[]{TokenHighlightProto.getFileDescriptor()});
   /**
    * Calls getDescriptor() instead of reading fileDescriptor directly. This works only because
    * fileDescriptor's initializer appears above. A static method called during initialization sees
    * fields that are not yet assigned as null. Index 0 is the first top-level message in
    * declaration order, and the index alone decides which message this field binds to.
    */
   static final Descriptors.Descriptor wordLabelDescriptor = getDescriptor().getMessageTypes().get(0);
   /**
    * Names are matched by position to the message's fields in declaration order, so Label goes
    * with the first field. Protobuf resolves accessor methods from each name, for example
    * getLabel, when the table is later bound to its message and builder classes. Adding, removing
    * or reordering fields in the schema needs the same change in this array.
    */
   static final GeneratedMessageV3.FieldAccessorTable wordLabelFieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(wordLabelDescriptor, new String[]{"Label", "Dimension", "DimensionCn", "Phonetics", "SyllableStress", "Intonation", "Linking", "", "Definition", "Deprecated", "DeprecatedSinceTimestampUsec"});
   static final Descriptors.Descriptor phoneticsCategoryDescriptor = getDescriptor().getMessageTypes().get(1);
   static final GeneratedMessageV3.FieldAccessorTable phoneticsCategoryFieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(phoneticsCategoryDescriptor, new String[]{"Category", "CategoryCn", "PhoneticsVowel", "PhoneticsConsonant", "PhoneticsConsonantCluster"});
   /**
    * Each later pair repeats the pattern with the next top-level index. Skipping or repeating an
    * index would attach a table's names to another message's fields. Accessor resolution would
    * then fail, or the accessors would read the wrong fields.
    */
   static final Descriptors.Descriptor phoneRuleDetailDescriptor = getDescriptor().getMessageTypes().get(2);
   static final GeneratedMessageV3.FieldAccessorTable phoneRuleDetailFieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(phoneRuleDetailDescriptor, new String[]{"Kind", "KindCn", "Content", "Phone", "Detail"});
   static final Descriptors.Descriptor consonantPhoneDetailDescriptor = getDescriptor().getMessageTypes().get(3);
   static final GeneratedMessageV3.FieldAccessorTable consonantPhoneDetailFieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(consonantPhoneDetailDescriptor, new String[]{"Kind", "KindCn", "Content", "Phone", "ConsonantPosition", "Detail", "IsCluster"});
   static final Descriptors.Descriptor vowelPositionDescriptor = getDescriptor().getMessageTypes().get(4);
   static final GeneratedMessageV3.FieldAccessorTable vowelPositionFieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(vowelPositionDescriptor, new String[]{"Pos", "PosCn", "Phone"});
   static final Descriptors.Descriptor phoneFeatureDetailDescriptor = getDescriptor().getMessageTypes().get(5);
   static final GeneratedMessageV3.FieldAccessorTable phoneFeatureDetailFieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(phoneFeatureDetailDescriptor, new String[]{"Kind", "KindCn", "Content", "Phone", "Detail"});
   static final Descriptors.Descriptor syllableStressCategoryDescriptor = getDescriptor().getMessageTypes().get(6);
   static final GeneratedMessageV3.FieldAccessorTable syllableStressCategoryFieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(syllableStressCategoryDescriptor, new String[]{"Category", "CategoryCn", "Syllable", "Stress", "StressRule"});
   static final Descriptors.Descriptor syllableStructureKindDescriptor = getDescriptor().getMessageTypes().get(7);
   static final GeneratedMessageV3.FieldAccessorTable syllableStructureKindFieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(syllableStructureKindDescriptor, new String[]{"Kind", "KindCn", "SyllableStructure"});
   static final Descriptors.Descriptor syllableStructureDescriptor = getDescriptor().getMessageTypes().get(8);
   static final GeneratedMessageV3.FieldAccessorTable syllableStructureFieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(syllableStructureDescriptor, new String[]{"Structure", "StructureCn"});
   static final Descriptors.Descriptor annotationSlotsDescriptor = getDescriptor().getMessageTypes().get(9);
   static final GeneratedMessageV3.FieldAccessorTable annotationSlotsFieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(annotationSlotsDescriptor, new String[]{"", "", "", "", ""});
   static final Descriptors.Descriptor fourSlotAnnotationDescriptor = getDescriptor().getMessageTypes().get(10);
   static final GeneratedMessageV3.FieldAccessorTable fourSlotAnnotationFieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(fourSlotAnnotationDescriptor, new String[]{"", "", "", ""});
   static final Descriptors.Descriptor intonationCategoryDescriptor = getDescriptor().getMessageTypes().get(11);
   static final GeneratedMessageV3.FieldAccessorTable intonationCategoryFieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(intonationCategoryDescriptor, new String[]{"Category", "CategoryCn", "IntonationHow", "IntonationLoc", "Stress", "TailSyllable", "BetweenThoughtGroups", "IntonationContext"});
   static final Descriptors.Descriptor intonationHowDescriptor = getDescriptor().getMessageTypes().get(12);
   static final GeneratedMessageV3.FieldAccessorTable intonationHowFieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(intonationHowDescriptor, new String[]{"How", "HowCn"});
   static final Descriptors.Descriptor pairSlotDescriptor = getDescriptor().getMessageTypes().get(13);
   static final GeneratedMessageV3.FieldAccessorTable pairSlotFieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(pairSlotDescriptor, new String[]{"", ""});
   static final Descriptors.Descriptor syllableNumberDescriptor = getDescriptor().getMessageTypes().get(14);
   static final GeneratedMessageV3.FieldAccessorTable syllableNumberFieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(syllableNumberDescriptor, new String[]{"Num", "NumCn"});
   static final Descriptors.Descriptor kindPairDescriptor = getDescriptor().getMessageTypes().get(15);
   static final GeneratedMessageV3.FieldAccessorTable kindPairFieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(kindPairDescriptor, new String[]{"Kind", "KindCn"});
   static final Descriptors.Descriptor signalKindDescriptor = getDescriptor().getMessageTypes().get(16);
   static final GeneratedMessageV3.FieldAccessorTable signalKindFieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(signalKindDescriptor, new String[]{"Kind", "KindCn", "Signal", "SignalCn"});
   static final Descriptors.Descriptor consecutiveCategoryDescriptor = getDescriptor().getMessageTypes().get(17);
   static final GeneratedMessageV3.FieldAccessorTable consecutiveCategoryFieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(consecutiveCategoryDescriptor, new String[]{"Category", "CategoryCn", "Kind", "KindCn", "Content", "ContentCn", "Consecutive"});
   static final Descriptors.Descriptor thoughtGroupNumberDescriptor = getDescriptor().getMessageTypes().get(18);
   static final GeneratedMessageV3.FieldAccessorTable thoughtGroupNumberFieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(thoughtGroupNumberDescriptor, new String[]{"Num", "NumCn"});
   static final Descriptors.Descriptor stressCategoryDescriptor = getDescriptor().getMessageTypes().get(19);
   static final GeneratedMessageV3.FieldAccessorTable stressCategoryFieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(stressCategoryDescriptor, new String[]{"Category", "CategoryCn", "Stress", "WeakForm", "Contraction", "SentenceStress", "Prominence"});
   static final Descriptors.Descriptor weakFormWordDescriptor = getDescriptor().getMessageTypes().get(20);
   static final GeneratedMessageV3.FieldAccessorTable weakFormWordFieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(weakFormWordDescriptor, new String[]{"Kind", "KindCn", "Word", "WordCn", "ConsecutiveWeakForm"});
   static final Descriptors.Descriptor numberCategoryDescriptor = getDescriptor().getMessageTypes().get(21);
   static final GeneratedMessageV3.FieldAccessorTable numberCategoryFieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(numberCategoryDescriptor, new String[]{"Number", "NumberCn"});
   static final Descriptors.Descriptor kindOnlyDescriptor = getDescriptor().getMessageTypes().get(22);
   static final GeneratedMessageV3.FieldAccessorTable kindOnlyFieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(kindOnlyDescriptor, new String[]{"Kind", "KindCn"});
   static final Descriptors.Descriptor methodKindDescriptor = getDescriptor().getMessageTypes().get(23);
   static final GeneratedMessageV3.FieldAccessorTable methodKindFieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(methodKindDescriptor, new String[]{"Kind", "KindCn", "Method", "MethodCn"});
   static final Descriptors.Descriptor kindItemDescriptor = getDescriptor().getMessageTypes().get(24);
   /**
    * Positions 22, 24 and 25 use the same two names. Each table is still tied to its own
    * descriptor, so one table cannot serve another message.
    */
   static final GeneratedMessageV3.FieldAccessorTable kindItemFieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(kindItemDescriptor, new String[]{"Kind", "KindCn"});
   static final Descriptors.Descriptor kindEntryDescriptor = getDescriptor().getMessageTypes().get(25);
   static final GeneratedMessageV3.FieldAccessorTable kindEntryFieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(kindEntryDescriptor, new String[]{"Kind", "KindCn"});
   static final Descriptors.Descriptor canDoStatementItemDescriptor = getDescriptor().getMessageTypes().get(26);
   static final GeneratedMessageV3.FieldAccessorTable canDoStatementItemFieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(canDoStatementItemDescriptor, new String[]{"", "CanDoStatement", "CanDoStatementCn"});
   static final Descriptors.Descriptor canDoWrapperDescriptor = getDescriptor().getMessageTypes().get(27);
   static final GeneratedMessageV3.FieldAccessorTable canDoWrapperFieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(canDoWrapperDescriptor, new String[]{"CanDo"});
   static final Descriptors.Descriptor canDoListDescriptor = getDescriptor().getMessageTypes().get(28);
   static final GeneratedMessageV3.FieldAccessorTable canDoListFieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(canDoListDescriptor, new String[]{"CanDo"});
   /**
    * getNestedTypes() counts inside canDoListDescriptor, not the file's top-level list, so 0 means
    * the first type declared within that message. This line needs canDoListDescriptor to be
    * assigned already, which the textual order above guarantees.
    */
   static final Descriptors.Descriptor canDoListEntryDescriptor = canDoListDescriptor.getNestedTypes().get(0);
   /**
    * A Key/Value pair is the shape protobuf gives the synthetic entry message behind a map field.
    * This table covers one such entry, not the parent message.
    */
   static final GeneratedMessageV3.FieldAccessorTable canDoListEntryFieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(canDoListEntryDescriptor, new String[]{"Key", "Value"});
   /**
    * Nested types do not take up a top-level index. That is why the top-level count goes from 28
    * straight to 29 even though position 28 has an entry type of its own.
    */
   static final Descriptors.Descriptor knowledgePointListDescriptor = getDescriptor().getMessageTypes().get(29);
   static final GeneratedMessageV3.FieldAccessorTable knowledgePointListFieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(knowledgePointListDescriptor, new String[]{"KnowledgePoint"});
   static final Descriptors.Descriptor knowledgePointMapDescriptor = getDescriptor().getMessageTypes().get(30);
   static final GeneratedMessageV3.FieldAccessorTable knowledgePointMapFieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(knowledgePointMapDescriptor, new String[]{"KnowledgePoint"});
   /**
    * The same nested lookup as the can-do entry: index 0 within knowledgePointMapDescriptor, which
    * must be initialized on the line above.
    */
   static final Descriptors.Descriptor knowledgePointMapEntryDescriptor = knowledgePointMapDescriptor.getNestedTypes().get(0);
   static final GeneratedMessageV3.FieldAccessorTable knowledgePointMapEntryFieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(knowledgePointMapEntryDescriptor, new String[]{"Key", "Value"});
   static final Descriptors.Descriptor bellNodeCanDoListDescriptor = getDescriptor().getMessageTypes().get(31);
   static final GeneratedMessageV3.FieldAccessorTable bellNodeCanDoListFieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(bellNodeCanDoListDescriptor, new String[]{"BellNodeCanDo"});
   /**
    * The first nested type of position 31. Moving this line above bellNodeCanDoListDescriptor
    * would read a null field and fail class initialization.
    */
   static final Descriptors.Descriptor bellNodeCanDoEntryDescriptor = bellNodeCanDoListDescriptor.getNestedTypes().get(0);
   static final GeneratedMessageV3.FieldAccessorTable bellNodeCanDoEntryFieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(bellNodeCanDoEntryDescriptor, new String[]{"Key", "Value"});
   static final Descriptors.Descriptor heightTypeDescriptor = getDescriptor().getMessageTypes().get(32);
   static final GeneratedMessageV3.FieldAccessorTable heightTypeFieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(heightTypeDescriptor, new String[]{"Height", "Type"});
   static final Descriptors.Descriptor heightHowDescriptor = getDescriptor().getMessageTypes().get(33);
   static final GeneratedMessageV3.FieldAccessorTable heightHowFieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(heightHowDescriptor, new String[]{"Height", "How"});
   static final Descriptors.Descriptor consistencyMetricDescriptor = getDescriptor().getMessageTypes().get(34);
   static final GeneratedMessageV3.FieldAccessorTable consistencyMetricFieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(consistencyMetricDescriptor, new String[]{"Consistency", "SyllablesMetric", "How"});
   static final Descriptors.Descriptor weakPhoneSegmentDescriptor = getDescriptor().getMessageTypes().get(35);
   static final GeneratedMessageV3.FieldAccessorTable weakPhoneSegmentFieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(weakPhoneSegmentDescriptor, new String[]{"Start", "End", "IsGroupWeak", "Words", "WeakPhones", "Phones", "IsWeak"});
   static final Descriptors.Descriptor segmentRangeDescriptor = getDescriptor().getMessageTypes().get(36);
   static final GeneratedMessageV3.FieldAccessorTable segmentRangeFieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(segmentRangeDescriptor, new String[]{"Start", "End"});
   static final Descriptors.Descriptor syllableCountMetricDescriptor = getDescriptor().getMessageTypes().get(37);
   static final GeneratedMessageV3.FieldAccessorTable syllableCountMetricFieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(syllableCountMetricDescriptor, new String[]{"CanonicalSyllableCount", "UserSyllableCount", "CanonicalStressPos", "UserStressPos", "SylPosition"});
   static final Descriptors.Descriptor scoreMetricDescriptor = getDescriptor().getMessageTypes().get(38);
   /**
    * Protobuf builds these camel-case names by dropping underscores and capitalizing the letter
    * that follows, so a schema name like node_id appears as NodeId. When a schema field is
    * renamed, its spelling here must change to match.
    */
   static final GeneratedMessageV3.FieldAccessorTable scoreMetricFieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(scoreMetricDescriptor, new String[]{"Score", "Consistency", "IntonationMetric", "WeakformMetric", "SyllablestressMetric", "KpPosition", "NodeId"});
   static final Descriptors.Descriptor knowledgePointMetricDescriptor = getDescriptor().getMessageTypes().get(39);
   static final GeneratedMessageV3.FieldAccessorTable knowledgePointMetricFieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(knowledgePointMetricDescriptor, new String[]{"KnowledgePoint", "UserMetric"});
   static final Descriptors.Descriptor typeDefinitionDescriptor = getDescriptor().getMessageTypes().get(40);
   static final GeneratedMessageV3.FieldAccessorTable typeDefinitionFieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(typeDefinitionDescriptor, new String[]{"", "", "Type", "TypeCn", "Definition", "Label", "Deprecated", "DeprecatedSinceTimestampUsec"});
   static final Descriptors.Descriptor nodeListDescriptor = getDescriptor().getMessageTypes().get(41);
   static final GeneratedMessageV3.FieldAccessorTable nodeListFieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(nodeListDescriptor, new String[]{"Node"});
   /**
    * Index 0 among position 41's nested types, with the same dependency on the parent field being
    * set first.
    */
   static final Descriptors.Descriptor nodeListEntryDescriptor = nodeListDescriptor.getNestedTypes().get(0);
   static final GeneratedMessageV3.FieldAccessorTable nodeListEntryFieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(nodeListEntryDescriptor, new String[]{"Key", "Value"});
   static final Descriptors.Descriptor nodeHighlightDescriptor = getDescriptor().getMessageTypes().get(42);
   static final GeneratedMessageV3.FieldAccessorTable nodeHighlightFieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(nodeHighlightDescriptor, new String[]{"Node", "Highlight"});
   static final Descriptors.Descriptor activityNodeDescriptor = getDescriptor().getMessageTypes().get(43);
   static final GeneratedMessageV3.FieldAccessorTable activityNodeFieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(activityNodeDescriptor, new String[]{"ActivityId", "Type", "NodeId"});
   /**
    * Position 44 is the highest top-level index read here. The descriptor must declare at least 45
    * top-level messages, or get(44) throws IndexOutOfBoundsException during class initialization.
    */
   static final Descriptors.Descriptor bellNodeRelationDescriptor = getDescriptor().getMessageTypes().get(44);
   static final GeneratedMessageV3.FieldAccessorTable bellNodeRelationFieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(bellNodeRelationDescriptor, new String[]{"Node", "BellKnowledgePointNodeRelation"});
   /**
    * The last nested lookup. It follows bellNodeRelationDescriptor for the same ordering reason as
    * the other entry types.
    */
   static final Descriptors.Descriptor bellNodeRelationEntryDescriptor = bellNodeRelationDescriptor.getNestedTypes().get(0);
   static final GeneratedMessageV3.FieldAccessorTable bellNodeRelationEntryFieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(bellNodeRelationEntryDescriptor, new String[]{"Key", "Value"});

   static {
      // Make sure the dependency's descriptor is initialized.
      TokenHighlightProto.getFileDescriptor();
   }

   /**
    * Returns the shared descriptor built at class load, the same instance on every call. A first
    * call from outside runs the whole static initialization, so every table above is built before
    * the value comes back.
    */
   public static Descriptors.FileDescriptor getDescriptor() {
      return fileDescriptor;
   }
}
